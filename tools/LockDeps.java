// Resolves deps.txt the way Gradle would (highest version wins, POM dependencyManagement and imported
// BOMs act as constraints, KMP roots replaced by their -android/-jvm artifact) and writes a flat,
// fully versioned list with exclusions *:* between the LOCKDEPS markers of pom.xml.
// Run by hand when deps.txt changes: java tools/LockDeps.java
import java.io.*;
import java.net.URI;
import java.net.http.*;
import java.nio.file.*;
import java.util.*;
import java.util.jar.JarFile;
import java.util.regex.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

/**
 * All state is static for the run. selected and scopes hold the current pick per group:artifact,
 * and the queue in main expands an entry again whenever either one changes. poms and redirects
 * remember earlier lookups, so each POM is parsed at most once.
 */
public class LockDeps {
    /**
     * Repository base URL, set once by main from the Maven super POM; fetch and exists build every
     * request from it, so main must set it before they run.
     */
    static String repo;
    static final HttpClient http = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).build();
    /**
     * Local repository in the standard Maven layout; fetch writes downloaded files here, and both
     * fetch and exists look here before going to the network.
     */
    static final Path cache = Paths.get(System.getProperty("user.home"), ".m2", "repository");
    /**
     * Sorted by group:artifact, which fixes the order of the written dependency list.
     */
    static final Map<String, String> selected = new TreeMap<>();   // g:a -> version
    static final Map<String, String> scopes = new HashMap<>();     // g:a -> compile|provided|test
    /**
     * Packaging per group:artifact, recorded when the queue expands an entry and written as a type
     * element when it is not jar.
     */
    static final Map<String, String> types = new HashMap<>();
    /**
     * Highest version named for a group:artifact by any dependencyManagement section or imported
     * BOM seen so far; offer uses it in place of a lower requested version.
     */
    static final Map<String, String> constraints = new HashMap<>();
    /**
     * Versions from deps.txt lines whose second word is pin; offer always uses these, and
     * raiseConstraint never moves them.
     */
    static final Map<String, String> pins = new HashMap<>();
    /**
     * Keyed by group:artifact only, so the version given on the first lookup decides the target
     * for every later version of that artifact.
     */
    static final Map<String, String> redirects = new HashMap<>();
    /**
     * Artifacts that offer discards outright, so neither they nor their dependencies are listed.
     */
    static final Set<String> dropped = Set.of("org.jetbrains.kotlin:kotlin-stdlib-jdk7",
            "org.jetbrains.kotlin:kotlin-stdlib-jdk8", "org.jetbrains.kotlin:kotlin-stdlib-common");

    public static void main(String[] args) throws Exception {
        // findFirst().get() throws NoSuchElementException when no maven-model-builder jar is in
        // that folder, which stops the run before deps.txt is read.
        try (JarFile jar = new JarFile(Files.list(Paths.get("/usr/share/maven/lib"))
                .filter(p -> p.getFileName().toString().startsWith("maven-model-builder")).findFirst().get().toFile())) {
            String superPom = new String(jar.getInputStream(jar.getEntry("org/apache/maven/model/pom-4.0.0.xml")).readAllBytes());
            Matcher m = Pattern.compile("<url>([^<]+)</url>").matcher(superPom);
            // The find result is not checked, so without a url element group(1) throws
            // IllegalStateException; otherwise the first url in the super POM becomes the
            // repository.
            m.find();
            repo = m.group(1);
        }
        List<String[]> roots = new ArrayList<>();
        // Each line is group:artifact:version with an optional scope, so a.b:c:1.2 test gives the
        // root {a.b, c, 1.2, test}. Every line is read before any root is offered, so a pin
        // applies wherever it sits in the file.
        for (String line : Files.readAllLines(Paths.get("deps.txt"))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] parts = line.split("\\s+");
            String[] c = parts[0].split(":");
            String scope = parts.length > 1 ? parts[1] : "compile";
            if (scope.equals("pin")) { pins.put(c[0] + ":" + c[1], c[2]); continue; }
            roots.add(new String[]{c[0], c[1], c[2], scope});
        }
        Deque<String[]> queue = new ArrayDeque<>();
        for (String[] r : roots) offer(queue, r[0], r[1], r[2], r[3]);
        while (!queue.isEmpty()) {
            String[] d = queue.poll();
            String ga = d[0] + ":" + d[1];
            // An entry is stale once a later offer or raiseConstraint has changed its version or
            // scope and queued a fresh one. For example, 1.0 queued and then raised to 1.2 leaves
            // the 1.0 entry skipped, so only the current pick is expanded.
            if (!d[2].equals(selected.get(ga)) || !d[3].equals(scopes.get(ga))) continue;
            Pom pom = pom(d[0], d[1], d[2]);
            if (pom == null) throw new IllegalStateException("no POM for " + ga + ":" + d[2]);
            types.put(ga, pom.packaging);
            // Managed versions are raised before the dependencies are offered, so this POM's own
            // dependencyManagement already constrains the versions that offer gives its
            // dependencies.
            for (Map.Entry<String, String> e : pom.managed.entrySet()) raiseConstraint(queue, e.getKey(), e.getValue());
            // Each dependency is offered with the scope of the entry being expanded, so a test
            // root brings its subtree in as test unless a compile path also reaches it.
            for (String[] dep : pom.deps) offer(queue, dep[0], dep[1], dep[2], d[3].equals("compile") ? "compile" : d[3]);
        }
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, String> e : selected.entrySet()) {
            String[] ga = e.getKey().split(":");
            String type = types.getOrDefault(e.getKey(), "jar");
            out.append("    <dependency><groupId>").append(ga[0]).append("</groupId><artifactId>").append(ga[1])
               .append("</artifactId><version>").append(e.getValue()).append("</version>");
            if (!type.equals("jar")) out.append("<type>").append(type).append("</type>");
            String scope = scopes.get(e.getKey());
            if (!scope.equals("compile")) out.append("<scope>").append(scope).append("</scope>");
            // Every entry excludes all transitives, so Maven uses exactly this flat list rather
            // than resolving again.
            out.append("<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>\n");
        }
        Path pomFile = Paths.get("pom.xml");
        String text = Files.readString(pomFile);
        // The END marker is searched with its four spaces of indentation, and the text is kept
        // from there on. If either marker is missing, indexOf gives -1 and substring throws before
        // pom.xml is written.
        int b = text.indexOf("<!-- LOCKDEPS BEGIN -->"), en = text.indexOf("    <!-- LOCKDEPS END -->");
        // Everything after the BEGIN marker up to the END marker is replaced, including any other
        // text on the BEGIN marker's own line.
        Files.writeString(pomFile, text.substring(0, b) + "<!-- LOCKDEPS BEGIN -->\n" + out + text.substring(en));
        System.out.println(selected.size() + " dependencies written to pom.xml");
    }

    /**
     * Only a group:artifact that is already selected is upgraded here, and only to a newer,
     * unpinned version whose POM exists; the upgrade is queued with its current scope. For
     * example, selected 1.0 and managed 1.3 make 1.3 selected and expanded again. An artifact not
     * yet selected keeps just the constraint until offer meets it.
     */
    static void raiseConstraint(Deque<String[]> queue, String ga, String v) throws Exception {
        ga = redirect(ga, v);
        if (newer(v, constraints.get(ga))) constraints.put(ga, v);
        String cur = selected.get(ga);
        if (cur != null && newer(v, cur) && !pins.containsKey(ga) && pomOf(ga, v) != null) {
            selected.put(ga, v);
            String[] p = ga.split(":");
            queue.add(new String[]{p[0], p[1], v, scopes.get(ga)});
        }
    }

    /**
     * The version is the pin if there is one, else the constraint when it is newer than the
     * request and its POM exists, else the request, and a selected version is never lowered. Scope
     * only moves toward compile. For example, current 2.0 test and an offer of 1.5 compile keep
     * 2.0 but become compile and are queued again, so their dependencies are offered again as
     * compile.
     */
    static void offer(Deque<String[]> queue, String g, String a, String v, String scope) throws Exception {
        String ga = redirect(g + ":" + a, v);
        if (dropped.contains(ga)) return;
        String[] p = ga.split(":");
        if (pins.containsKey(ga)) v = pins.get(ga);
        else if (newer(constraints.get(ga), v) && pomOf(ga, constraints.get(ga)) != null) v = constraints.get(ga);
        String cur = selected.get(ga), curScope = scopes.get(ga);
        String scopeNow = curScope == null ? scope : rank(scope) < rank(curScope) ? scope : curScope;
        // With neither a newer version nor a wider scope nothing is queued, which stops the walk
        // from looping over shared dependencies.
        if (cur != null && !newer(v, cur) && scopeNow.equals(curScope)) return;
        String ver = cur == null || newer(v, cur) ? v : cur;
        selected.put(ga, ver);
        scopes.put(ga, scopeNow);
        queue.add(new String[]{p[0], p[1], ver, scopeNow});
    }

    static Pom pomOf(String ga, String v) throws Exception {
        String[] p = ga.split(":");
        return pom(p[0], p[1], v);
    }

    /**
     * A lower rank is wider; any scope other than compile or provided ranks with test.
     */
    static int rank(String scope) { return scope.equals("compile") ? 0 : scope.equals("provided") ? 1 : 2; }

    /** A Kotlin multiplatform root holds no classes: take its Android or JVM artifact instead. */
    static String redirect(String ga, String v) throws Exception {
        if (redirects.containsKey(ga)) return redirects.get(ga);
        String[] p = ga.split(":");
        String to = ga;
        if (!p[1].endsWith("-android") && !p[1].endsWith("-jvm") && (p[0].startsWith("androidx.") || p[0].startsWith("org.jetbrains"))) {
            Pom pom = pom(p[0], p[1], v);
            if (pom == null || pom.hasGradleMetadata) {
                for (String suffix : new String[]{"-android", "-jvm"})
                    if (pom(p[0], p[1] + suffix, v) != null) { to = p[0] + ":" + p[1] + suffix; break; }
            }
        }
        redirects.put(ga, to);
        return to;
    }

    /**
     * Compares segments split on dots and dashes: two numbers numerically, a number above a word,
     * and two words lexically. So newer("1.10","1.9") is true, and newer("1.0.1","1.0-beta") is
     * true because 1 beats beta. A null a gives false, and a null b gives true.
     */
    static boolean newer(String a, String b) {
        if (a == null) return false;
        if (b == null) return true;
        String[] x = a.split("[.-]"), y = b.split("[.-]");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String s = i < x.length ? x[i] : "", t = i < y.length ? y[i] : "";
            if (s.equals(t)) continue;
            boolean sn = s.matches("\\d+"), tn = t.matches("\\d+");
            // A numeric segment longer than a long can hold makes parseLong throw
            // NumberFormatException.
            if (sn && tn) return Long.parseLong(s) > Long.parseLong(t);
            if (s.isEmpty()) return !tn && !t.isEmpty() ? true : false;   // 1.0 > 1.0-alpha
            // An extra numeric segment makes a version newer and an extra word makes it older:
            // 1.0.1 is newer than 1.0, and 1.0-beta is not.
            if (t.isEmpty()) return sn;
            if (sn != tn) return sn;
            return s.compareTo(t) > 0;
        }
        return false;
    }

    /**
     * A parsed POM with its parent's properties, managed versions and dependencies already merged
     * in; managed keeps POM order, which is the order raiseConstraint sees.
     */
    static class Pom {
        String packaging = "jar";
        boolean hasGradleMetadata;
        Map<String, String> props = new HashMap<>();
        Map<String, String> managed = new LinkedHashMap<>();
        List<String[]> deps = new ArrayList<>();
    }

    /**
     * Memo keyed by group:artifact:version that also holds null for an unpublished POM, so a
     * missing one is requested only once.
     */
    static final Map<String, Pom> poms = new HashMap<>();

    /**
     * Returns the cached file if there is one; otherwise it tries the repository up to three
     * times. 404 gives null, 200 is stored in the cache and returned, and any other status is
     * retried and then ends in IOException. An exception thrown by send itself is not retried.
     */
    static byte[] fetch(String path) throws Exception {
        Path local = cache.resolve(path);
        if (Files.exists(local)) return Files.readAllBytes(local);
        for (int attempt = 0; attempt < 3; attempt++) {
            HttpResponse<byte[]> r = http.send(HttpRequest.newBuilder(URI.create(repo + "/" + path)).build(),
                    HttpResponse.BodyHandlers.ofByteArray());
            if (r.statusCode() == 404) return null;
            if (r.statusCode() == 200) {
                Files.createDirectories(local.getParent());
                Files.write(local, r.body());
                return r.body();
            }
        }
        throw new IOException("cannot fetch " + path);
    }

    /**
     * Unlike fetch, this makes a single HEAD request and caches nothing, and any status but 200
     * counts as absent.
     */
    static boolean exists(String path) throws Exception {
        if (Files.exists(cache.resolve(path))) return true;
        HttpResponse<Void> r = http.send(HttpRequest.newBuilder(URI.create(repo + "/" + path))
                .method("HEAD", HttpRequest.BodyPublishers.noBody()).build(), HttpResponse.BodyHandlers.discarding());
        return r.statusCode() == 200;
    }

    static Pom pom(String g, String a, String v) throws Exception {
        String key = g + ":" + a + ":" + v;
        if (poms.containsKey(key)) return poms.get(key);
        // Standard repository path: group a.b, artifact c and version 1.0 give a/b/c/1.0/c-1.0, to
        // which .pom, .jar or .aar is added.
        String base = g.replace('.', '/') + "/" + a + "/" + v + "/" + a + "-" + v;
        byte[] bytes = fetch(base + ".pom");
        if (bytes == null) { poms.put(key, null); return null; }
        Pom pom = new Pom();
        // Stored before parsing, so a parent or BOM that refers back to this coordinate gets the
        // partly filled object instead of recursing without end.
        poms.put(key, pom);
        String text = new String(bytes);
        pom.hasGradleMetadata = text.contains("published-with-gradle-metadata");
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(bytes));
        Element root = doc.getDocumentElement();
        Element parent = child(root, "parent");
        List<String[]> rawManaged = new ArrayList<>();
        if (parent != null) {
            Pom pp = pom(text(parent, "groupId"), text(parent, "artifactId"), text(parent, "version"));
            // Parent values are copied first, so the project properties, this POM's own properties
            // and its own managed entries below override them.
            if (pp != null) { pom.props.putAll(pp.props); pom.managed.putAll(pp.managed); pom.deps.addAll(pp.deps); }
        }
        pom.props.put("project.version", v);
        pom.props.put("project.groupId", g);
        pom.props.put("pom.version", v);
        if (parent != null) pom.props.put("project.parent.version", text(parent, "version"));
        Element props = child(root, "properties");
        if (props != null) for (Element p : children(props)) pom.props.put(p.getTagName(), p.getTextContent().trim());
        String packaging = text(root, "packaging");
        // Any packaging other than aar, such as pom or bundle, is written as jar.
        if (packaging != null) pom.packaging = packaging.equals("aar") ? "aar" : "jar";
        // A POM without aar packaging is still treated as aar when only an .aar file is published;
        // each check is one HEAD request unless the file is cached.
        if (!pom.packaging.equals("aar") && !exists(base + ".jar") && exists(base + ".aar")) pom.packaging = "aar";
        Element dm = child(root, "dependencyManagement");
        if (dm != null && child(dm, "dependencies") != null) {
            for (Element d : children(child(dm, "dependencies"))) {
                String dg = sub(pom, text(d, "groupId")), da = sub(pom, text(d, "artifactId")), dv = version(sub(pom, text(d, "version")));
                if (dv == null) continue;
                // An imported BOM adds all of its managed versions, and a later entry overwrites
                // an earlier one for the same group:artifact.
                if ("import".equals(text(d, "scope"))) {
                    Pom bom = pom(dg, da, dv);
                    if (bom != null) pom.managed.putAll(bom.managed);
                } else pom.managed.put(dg + ":" + da, dv);
            }
        }
        Element deps = child(root, "dependencies");
        if (deps != null) for (Element d : children(deps)) {
            String scope = text(d, "scope");
            // Only dependencies with no scope, compile scope or runtime scope are followed, and
            // optional ones are skipped.
            if (scope != null && !scope.equals("compile") && !scope.equals("runtime")) continue;
            if ("true".equals(text(d, "optional"))) continue;
            String dg = sub(pom, text(d, "groupId")), da = sub(pom, text(d, "artifactId"));
            String dv = version(sub(pom, text(d, "version")));
            // A dependency without its own version takes one from managed, which also holds the
            // parent's entries and those of imported BOMs.
            if (dv == null) dv = pom.managed.get(dg + ":" + da);
            if (dv == null) { System.err.println("no version for " + dg + ":" + da + " in " + key); continue; }
            // Classified dependencies are skipped only after the version lookup, so one without a
            // version still prints the message above.
            if (text(d, "classifier") != null) continue;
            pom.deps.add(new String[]{dg, da, dv});
        }
        return pom;
    }

    /**
     * A version range is reduced to its lower bound, or to its upper bound when the lower one is
     * empty: [1.2,2.0) gives 1.2, (,3.0] gives 3.0, and [1.5] gives 1.5.
     */
    static String version(String v) {
        if (v == null) return null;
        if (v.startsWith("[") || v.startsWith("(")) {
            String inner = v.substring(1, v.length() - 1);
            String[] bounds = inner.split(",", -1);
            return bounds[0].isEmpty() ? bounds[1].trim() : bounds[0].trim();
        }
        return v;
    }

    /**
     * Replaces each ${name} with its property, leaving unknown names as written. It repeats while
     * the result still holds ${ and has changed: with a=${b} and b=1.0, ${a} becomes ${b} and then
     * 1.0.
     */
    static String sub(Pom pom, String s) {
        if (s == null) return null;
        Matcher m = Pattern.compile("\\$\\{([^}]+)}").matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(pom.props.getOrDefault(m.group(1), m.group(0))));
        m.appendTail(sb);
        String r = sb.toString();
        return r.contains("${") && !r.equals(s) ? sub(pom, r) : r;
    }

    static Element child(Element e, String name) {
        for (Element c : children(e)) if (c.getTagName().equals(name)) return c;
        return null;
    }

    /**
     * Only element nodes are kept, so the text, whitespace and comments between tags are skipped.
     */
    static List<Element> children(Element e) {
        List<Element> list = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) list.add((Element) n);
        return list;
    }

    static String text(Element e, String name) {
        Element c = child(e, name);
        return c == null ? null : c.getTextContent().trim();
    }
}
