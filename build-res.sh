#!/bin/bash
# Build step run by the pom: unpacks each AAR per artifact and puts its classes on the class path,
# then aapt writes the R classes for the app and for each AAR's package, and target/resources.ap_.
set -e
args=()
pkgs=()
for f in $(cd target/aar-files && find . -name '*.aar' | sort); do
  d=target/aar/${f%.aar}
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "target/aar-files/$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d target/classes
    done
  fi
  [ -d "$d/res" ] && args+=(-S "$d/res")
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done
mkdir -p target/generated-sources/r src/main/assets
aapt package -f -m -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -A src/main/assets --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
