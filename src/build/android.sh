#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to <target>/aars, merges their classes into
# <target>/classes, and runs aapt over the app's and the libraries' resources: one identical R class
# for every app package and every library package, and <target>/resources.ap_ for Robolectric.
set -e
target=$1 framework=$2 packages=$3
# the app's classes inline R's ids: compile them anew with each R
rm -rf "$target/aar" "$target/generated-sources/r" "$target/kotlin-classes" "$target/classes/com/bradavo"
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r"
res=()
for aar in "$target"/aars/*.aar; do
  dir="$target/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
  done
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    # aapt v1 reads neither <id name=".."/> nor a format on an android: attribute
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    res+=(-S "$dir/res")
  fi
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$packages" -F "$target/resources.ap_"
