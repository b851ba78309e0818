#!/bin/bash
# Finds the files that compile: builds, adds each file with an error to the exclusion list, and repeats until
# the build is green. Usage: bash tools/fixpoint.sh BUILD_DIR LIST (absolute paths; LIST starts as a copy of
# excluded.txt, or as its header and the R$ lines to try every file).
b=$1; list=$2
cd "$(dirname "$0")/.."
for i in $(seq 1 40); do
  mvn -o -q compile -Dbuild.dir=$b -Dexcluded=$list > $b.log 2>&1 && { echo "green after $i rounds"; exit 0; }
  grep -oE "$b/src/[^ :]+\.(java|kt)" $b.log | sed "s|$b/src/||" | sort -u > $b.bad
  if [ ! -s $b.bad ]; then echo "failed with no file errors:"; grep ERROR $b.log | head -20; exit 1; fi
  echo "round $i: excluding $(wc -l < $b.bad)"
  cat $b.bad >> $list
done
