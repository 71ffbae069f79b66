#!/bin/bash
# Runs in generate-sources, after maven-dependency-plugin copied every AAR to target/aar.
# 1. unpacks each AAR and puts its classes.jar (and libs/*.jar) into target/classes;
# 2. runs Debian's aapt once over src/main/res and every AAR's res/: R.java for com.main and
#    each AAR package with resources, and the binary resource package target/app.ap_;
# 3. writes Robolectric's build-system config (test_config.properties) onto the test class path.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
M=$PWD/src/main
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
S=(-S "$M/res"); P=()
for f in "$T"/aar/*.aar; do
  d=$T/aar-x/$(basename "$f" .aar)
  unzip -q -o "$f" -d "$d"
  unzip -q -o "$d/classes.jar" -d "$T/classes"
  for j in "$d"/libs/*.jar; do if [ -e "$j" ]; then unzip -q -o "$j" -d "$T/classes"; fi; done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    S+=(-S "$d/res")
    P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  fi
done
E=(); if [ ${#P[@]} -gt 0 ]; then E=(--extra-packages "$(IFS=:; echo "${P[*]}")"); fi
aapt package -f -m --auto-add-overlay \
  -M "$M/AndroidManifest.xml" "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/app.ap_" "${E[@]}"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$M/AndroidManifest.xml
android_resource_apk=$T/app.ap_
android_custom_package=com.main
PROPS
