#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, gathers their classes in target/aar-classes,
# and makes R (target/r) and the resource package (target/resources.ap_) with Debian's aapt.
# Usage: tools/aapt.sh <project dir> <framework-res.apk>
set -e
base=$1; cd "$base/target"
rm -rf aar aar-classes r; mkdir -p aar aar-classes r
res=(); pkgs=()
for f in aars/*.aar; do
  d=aar/$(basename "$f" .aar); unzip -qo "$f" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d aar-classes -x 'META-INF/*'; fi
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I "$2" --extra-packages "$extra" -J r -F resources.ap_
