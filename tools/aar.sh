#!/usr/bin/env bash
# Unpacks every AAR that target/aar-list.txt names (written by dependency:list): its classes.jar and
# libs/*.jar go into target/classes (main) or target/test-classes (test), the rest stays under
# target/aar/{main,test}/<name>/ for tools/aapt.sh. Only new AARs are unpacked; when the set changes,
# everything is unpacked again.
set -euo pipefail
cd "$(dirname "$0")/.."
list=target/aar-list.txt
stamp=target/aar/.list
mkdir -p target/aar target/classes target/test-classes
current=$(grep -oE '[^ ]+:aar:[^ ]+' "$list" | sort)
# Classes compiled before stay in the output folders after their source leaves the build: keep only
# what the AARs put there, so that no file compiles against a stale class.
prune() {
  for dir in classes test-classes; do
    [ -f "target/aar/$dir.list" ] || continue
    (cd target && find "$dir" -type f | sort) | comm -23 - "target/aar/$dir.list" | sed 's#^#target/#' | xargs -r rm -f
  done
}
if [ -f "$stamp" ] && [ "$current" == "$(cat "$stamp")" ]; then prune; exit 0; fi
rm -rf target/aar target/classes target/test-classes target/aapt target/generated-sources/r
mkdir -p target/aar/main target/aar/test target/classes target/test-classes
while read -r entry; do
  [ -n "$entry" ] || continue
  IFS=: read -r group artifact _ version scope file <<< "$entry"
  file=${file%% *}
  kind=main; out=target/classes
  if [ "$scope" == test ]; then kind=test; out=target/test-classes; fi
  dir=target/aar/$kind/$group.$artifact-$version
  mkdir -p "$dir"
  unzip -qo "$file" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/versions/*'
  done
done <<< "$current"
(cd target && find classes -type f | sort) > target/aar/classes.list
(cd target && find test-classes -type f | sort) > target/aar/test-classes.list
echo "$current" > "$stamp"
