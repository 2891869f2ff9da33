#!/usr/bin/env bash
# Run by Maven in generate-sources, after the dependency plugin copied the AARs into target/aar (main)
# and target/aar-test (all). Unpacks their classes onto the class paths and runs aapt once, so that R.java
# (app and library packages) and target/resources.ap_ come from the same ids; then writes Robolectric's
# test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
B=$PWD; T=$B/target; X=$T/aar-x
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$X" "$T/generated-sources/r"
mkdir -p "$X" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=(-S src/main/res) pkgs=(com.hc.khao com.hc.baseresource)
for a in "$T"/aar/*.aar "$T"/aar-test/*.aar; do
  [ -f "$a" ] || continue
  d=$X/$(basename "$a" .aar)
  [ -d "$d" ] && continue # a main AAR, already unpacked
  out=$T/classes; [[ $a == "$T"/aar-test/* ]] && out=$T/test-classes
  unzip -q -o "$a" -d "$d"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -q -o "$j" -d "$out"
    # the library's classes use its own R: generate it (grep reads all input: no SIGPIPE under pipefail)
    if [ -n "$p" ] && unzip -p "$j" | grep -aF "${p//.//}/R\$" >/dev/null; then pkgs+=("$p"); fi
  done
  if [ "$out" = "$T/classes" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$FW" \
  -J "$T/generated-sources/r" --custom-package com.haloi.tv --extra-packages "$extra" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.haloi.tv
P
echo "prepare-android: R for com.haloi.tv:$extra"
