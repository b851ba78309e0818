#!/bin/bash
# Lays the compiled source tree: every file of src/main/java but those listed in the excluded list.
set -euo pipefail
t=$(realpath -m "${1:-target}"); list=$(realpath "${2:-excluded.txt}")
rm -rf "$t/src"; mkdir -p "$t/src"
cd src/main/java
find . -name '*.java' -o -name '*.kt' | sed 's|^\./||' | sort > "$t/all-sources.txt"
grep -v '^#' "$list" | sed '/^$/d' | sort > "$t/excluded-sources.txt" || true
comm -23 "$t/all-sources.txt" "$t/excluded-sources.txt" | while read -r f; do
  mkdir -p "$t/src/$(dirname "$f")"; ln -s "$PWD/$f" "$t/src/$f"
done
