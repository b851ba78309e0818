#!/bin/bash
# Puts the AARs' classes on the class path and builds R and the resource table with Debian's aapt.
# R is made for the manifest's package, for every package whose R the code uses, and for the AARs' packages.
set -euo pipefail
t=${1:-target}; mkdir -p $t/classes $t/generated-sources/r
res=(); pkgs=()
for a in $t/aar/*.aar; do
  d=$t/aar-x/$(basename $a .aar)
  if [ ! -d $d ]; then
    mkdir -p $d
    unzip -qo $a 'classes.jar' 'AndroidManifest.xml' 'res/*' 'libs/*' -d $d 2>/dev/null || true
    [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes -x 'META-INF/*' 2>/dev/null || true
    for j in $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes -x 'META-INF/*' 2>/dev/null || true; done
  fi
  case $(basename $a) in support-*|localbroadcastmanager-28*|appcompat-v7-*|recyclerview-v7-*|viewpager-28*|coordinatorlayout-28*|design-28*) continue;; esac  # classes only: androidx holds the same resources
  [ -d $d/res ] && res+=(-S $d/res)
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); [ -n "$p" ] && pkgs+=($p)
done
own=$( (grep -rhoE '^import [a-zA-Z0-9_.]+\.R;' src/main/java stubs 2>/dev/null | sed -E 's/^import (.*)\.R;/\1/'
        find src/main/java -name 'R$*.java' -printf '%h\n' | sed 's|^src/main/java/||; s|/|.|g') | sort -u)
extra=$(echo ${pkgs[*]} $own | tr ' ' ':')
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$extra"
