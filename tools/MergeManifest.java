// Merges the app's manifest with the manifests of its AARs, as the Android build would for this app:
// the libraries' permissions and application components are added, ${applicationId} is filled in,
// elements of one name are merged (the startup provider's meta-data), tools:node="remove" is honoured
// and tools:* attributes are dropped.
// Usage: java tools/MergeManifest.java <out> <main manifest> <library manifest>...
import java.io.File;
import java.nio.file.*;
import java.util.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Builds one manifest from the main file and each library file. main first records the
 * android:name of every element marked tools:node="remove" in the shared removed set, which merge
 * consults, so that scan must come before any merging. Each library's top-level uses-permission,
 * permission and queries elements then go to the root, and its application children go to the main
 * application. Finally the marked elements and all tools-namespace attributes are deleted, and the
 * result is written as indented XML.
 */
public class MergeManifest {
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    static final String TOOLS = "http://schemas.android.com/tools";
    static final Set<String> removed = new HashSet<>();

    public static void main(String[] args) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Document main = f.newDocumentBuilder().parse(new File(args[1]));
        Element root = main.getDocumentElement();
        String pkg = root.getAttribute("package");
        Element app = first(root, "application");
        for (Element e : all(root)) if ("remove".equals(e.getAttributeNS(TOOLS, "node"))) removed.add(e.getAttributeNS(ANDROID, "name"));
        for (int i = 2; i < args.length; i++) {
            Document lib = f.newDocumentBuilder().parse(new File(args[i]));
            Element libRoot = lib.getDocumentElement();
            for (Element e : children(libRoot)) {
                if (e.getTagName().equals("uses-permission") || e.getTagName().equals("permission") || e.getTagName().equals("queries")) merge(main, root, e, pkg);
                if (e.getTagName().equals("application")) for (Element c : children(e)) merge(main, app, c, pkg);
            }
        }
        for (Element e : all(root)) {
            // all returns a list copy, so detaching an element here doesn't disturb the loop.
            if ("remove".equals(e.getAttributeNS(TOOLS, "node"))) { e.getParentNode().removeChild(e); continue; }
            NamedNodeMap attrs = e.getAttributes();
            // The attribute map changes as items are removed, so walking backward keeps unvisited
            // indices stable.
            for (int i = attrs.getLength() - 1; i >= 0; i--)
                if (TOOLS.equals(attrs.item(i).getNamespaceURI())) e.removeAttributeNode((Attr) attrs.item(i));
        }
        // The namespace declaration isn't itself in the tools namespace, so the loop above leaves
        // it.
        root.removeAttribute("xmlns:tools");
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.transform(new DOMSource(main), new StreamResult(new File(args[0])));
    }

    static void merge(Document doc, Element into, Element e, String pkg) {
        // With pkg "com.example", "${applicationId}.androidx-startup" resolves to
        // "com.example.androidx-startup", so it matches the main file's entry.
        String name = e.getAttributeNS(ANDROID, "name").replace("${applicationId}", pkg);
        if (removed.contains(name)) return;
        for (Element have : children(into)) {
            // A match needs the same tag and the same resolved name; only the incoming element's
            // children are merged, not its attributes. Unnamed elements never match and are always
            // appended.
            if (!name.isEmpty() && have.getTagName().equals(e.getTagName()) && have.getAttributeNS(ANDROID, "name").replace("${applicationId}", pkg).equals(name)) {
                if (!name.isEmpty()) for (Element c : children(e)) merge(doc, have, c, pkg);
                return;
            }
        }
        // A node from the library document must be imported before it can be appended here.
        Element copy = (Element) doc.importNode(e, true);
        for (Element c : all(copy)) fill(c, pkg);
        // all excludes the element itself, so the copy's own attributes are filled separately.
        fill(copy, pkg);
        into.appendChild(copy);
    }

    static void fill(Element e, String pkg) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr a = (Attr) attrs.item(i);
            if (a.getValue().contains("${applicationId}")) a.setValue(a.getValue().replace("${applicationId}", pkg));
        }
    }

    static Element first(Element e, String tag) {
        for (Element c : children(e)) if (c.getTagName().equals(tag)) return c;
        // Returns null when no direct child has that tag.
        return null;
    }

    static List<Element> children(Element e) {
        List<Element> list = new ArrayList<>();
        // Only direct element children; text and comment nodes are skipped.
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) list.add((Element) n);
        return list;
    }

    static List<Element> all(Element e) {
        List<Element> list = new ArrayList<>();
        // Every descendant in document order, excluding e itself.
        NodeList nodes = e.getElementsByTagName("*");
        for (int i = 0; i < nodes.getLength(); i++) list.add((Element) nodes.item(i));
        return list;
    }
}
