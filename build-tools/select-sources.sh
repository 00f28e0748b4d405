#!/usr/bin/env bash
# Copies the project's sources (src/main/java and the SDK stand-ins in stubs/sdk) into the folder the build compiles, less the files that
# build-excluded.txt lists (one path per line, relative to the repository root, then the reason it stays out).
# usage: select-sources.sh <repository root> <output folder>
set -euo pipefail
ROOT=$(cd "$1" && pwd)
OUT=$2
rm -rf "$OUT"; mkdir -p "$OUT"
for d in src/main/java stubs/sdk; do
  if [ -d "$ROOT/$d" ]; then cp -rp "$ROOT/$d/." "$OUT/"; fi
done
n=0
if [ -f "$ROOT/build-excluded.txt" ]; then
  while read -r path _; do
    case "$path" in ''|'#'*) continue ;; esac
    rel=${path#src/main/java/}; rel=${rel#stubs/sdk/}
    if [ -e "$OUT/$rel" ]; then rm -f "$OUT/$rel"; n=$((n+1)); fi
  done < "$ROOT/build-excluded.txt"
fi
# a changed selection leaves classes of dropped files behind: start the module's classes afresh then
list=$(cd "$OUT" && find . -name '*.kt' -o -name '*.java' | sort | md5sum)
classes=$(dirname "$OUT")/classes
if [ "$list" != "$(cat "$OUT.list" 2>/dev/null)" ]; then rm -rf "$classes" "$(dirname "$OUT")/kotlin-ic"; fi
echo "$list" > "$OUT.list"
echo "select-sources.sh: $(find "$OUT" -name '*.kt' -o -name '*.java' | wc -l) source files selected, $n left out (build-excluded.txt)"
