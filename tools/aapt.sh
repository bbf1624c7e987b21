#!/usr/bin/env bash
# Builds the app's resources with Debian's aapt: merges the manifests, packages src/main/res with every
# AAR's res into target/aapt/resources.ap_, writes ai.impo.android.R and one R per library (from its
# R.txt, with the final ids), and tells Robolectric where all this is (test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/aapt
framework=/usr/share/android-framework-res/framework-res.apk
root=$(pwd)
mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/$out/AndroidManifest.xml
android_merged_resources=$root/src/main/res
android_merged_assets=$root/src/main/assets
android_resource_apk=$root/$out/resources.ap_
android_custom_package=ai.impo.android
PROPS
inputs=$(find src/main/AndroidManifest.xml src/main/res src/main/assets target/aar/.list -newer "$out/resources.ap_" 2>/dev/null | head -1 || true)
if [ -f "$out/resources.ap_" ] && [ -z "$inputs" ]; then exit 0; fi
rm -rf "$out" target/generated-sources/r
mkdir -p "$out/libres" target/generated-sources/r target/test-classes/com/android/tools

# aapt v1 knows neither <id name=".."/> nor attributes newer than framework-res (API 29): rewrite and drop them.
known=$out/framework-attrs.txt
aapt dump resources "$framework" | grep -oE 'android:attr/[A-Za-z0-9_]+' | sed 's#android:attr/##' | sort -u > "$known"
resdirs=()
manifests=()
for dir in target/aar/main/* target/aar/test/*; do
  [ -f "$dir/AndroidManifest.xml" ] && manifests+=("$dir/AndroidManifest.xml")
  [ -d "$dir/res" ] || continue
  [ -n "$(ls -A "$dir/res")" ] || continue
  copy=$out/libres/$(basename "$dir")
  cp -r "$dir/res" "$copy"
  resdirs+=(-S "$copy")
done
python3 - "$known" "$out/libres" <<'PY'
import os, re, sys
known = set(open(sys.argv[1]).read().split())
attr = re.compile(r'\s+android:([A-Za-z0-9_]+)="[^"]*"')
item = re.compile(r'<item\s+name="android:([A-Za-z0-9_]+)"[^>]*?(/>|>.*?</item>)', re.S)
for base, _, files in os.walk(sys.argv[2]):
    for f in files:
        if not f.endswith('.xml'): continue
        p = os.path.join(base, f)
        s = open(p, encoding='utf-8').read()
        t = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        t = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', t)
        t = attr.sub(lambda m: m.group(0) if m.group(1) in known else '', t)
        t = item.sub(lambda m: m.group(0) if m.group(1) in known else '', t)
        t = re.sub(r'<attr name="android:([A-Za-z0-9_]+)"\s*/>', lambda m: m.group(0) if m.group(1) in known else '', t)
        if t != s: open(p, 'w', encoding='utf-8').write(t)
PY
java tools/MergeManifest.java "$out/AndroidManifest.xml" src/main/AndroidManifest.xml "${manifests[@]}"
# foregroundServiceType flags newer than API 29 (microphone, camera, health ...) are unknown to framework-res.
sed -i -E 's/ android:foregroundServiceType="[^"]*(microphone|camera|health|shortService|specialUse|systemExempt|remoteMessaging|mediaProcessing)[^"]*"//' "$out/AndroidManifest.xml"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f --auto-add-overlay --no-version-vectors -M "$out/AndroidManifest.xml" -S src/main/res "${resdirs[@]}" \
  "${assets[@]}" -I "$framework" -J target/generated-sources/r --output-text-symbols "$out" -F "$out/resources.ap_"

# One R class per library, holding that library's names with the app's final ids.
python3 - "$out/R.txt" target/generated-sources/r target/aar/main/* target/aar/test/* <<'PY'
import os, re, sys
final = {}
for line in open(sys.argv[1]):
    m = re.match(r'(int\[\]|int) (\w+) (\w+) (.*)', line.strip())
    if m: final[(m.group(2), m.group(3))] = (m.group(1), m.group(4))
done = {'ai.impo.android'}
for d in sys.argv[3:]:
    man, rtxt = os.path.join(d, 'AndroidManifest.xml'), os.path.join(d, 'R.txt')
    if not (os.path.exists(man) and os.path.exists(rtxt)): continue
    pkg = re.search(r'package="([^"]+)"', open(man).read()).group(1)
    if pkg in done: continue
    done.add(pkg)
    types = {}
    for line in open(rtxt):
        parts = line.split()
        if len(parts) < 3 or (parts[1], parts[2]) not in final: continue
        kind, value = final[(parts[1], parts[2])]
        types.setdefault(parts[1], []).append('    public static final %s %s = %s;' % (kind, parts[2], value.replace('{', 'new int[] {') if kind == 'int[]' else value))
    if not types: continue
    path = os.path.join(sys.argv[2], *pkg.split('.'))
    os.makedirs(path, exist_ok=True)
    with open(os.path.join(path, 'R.java'), 'w') as f:
        f.write('package %s;\n\npublic final class R {\n' % pkg)
        for t, fields in types.items():
            f.write('  public static final class %s {\n%s\n  }\n' % (t, '\n'.join(fields)))
        f.write('}\n')
PY

