#!/usr/bin/env bash
# Maven's generate-sources step: unpacks the AARs (their classes into target/classes, their res
# beside them), runs Debian's aapt for the R classes and the resource APK, and points
# Robolectric at the manifest and that APK. Args: target dir, folder for the generated R sources.
set -eu
target=$1 gen=$2
cd "$(dirname "$0")"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen"
res=() pkgs=""
for aar in "$target"/aars/*.aar; do
  dir="$target/aar/$(basename "$aar" .aar)"
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
  done
  [ -d "$dir/res" ] || continue
  # aapt rejects <id name="x"/> in values: write the long form
  find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
  res+=(-S "$dir/res")
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets -J "$gen" \
  -F "$target/resources.ap_" --extra-packages "${pkgs#:}"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.tormetor.christmasphotoeditor
PROPS
