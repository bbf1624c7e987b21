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
if [ -f "$stamp" ] && [ "$current" == "$(cat "$stamp")" ]; then exit 0; fi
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
echo "$current" > "$stamp"
