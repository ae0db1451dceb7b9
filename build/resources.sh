#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, res for aapt) and compiles the app's
# resources with Debian's aapt into target/app-resources.apk, writing the library R classes and the
# Robolectric test config. Run by Maven in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar-res" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/aar-res" "$T/generated-sources/r"
packages=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-res/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" classes.jar AndroidManifest.xml 'res/*' -d "$dir" 2>/dev/null || true
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes" -x "META-INF/*" 2> /dev/null
  rm -f "$dir/classes.jar"
  if [ -d "$dir/res" ]; then
    # aapt reads neither API 31+ folders nor <id name=".."/>
    find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[1-9]\|[4-9][0-9]\).*' -exec rm -rf {} +
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's|<id name="([^"]*)" */>|<item type="id" name="\1"/>|g' {} +
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# aapt: the app's res over the libraries' res; R classes for the libraries only, since the app's
# own R (src/main/java/jp/co/bravino/sample/R.java) is kept, its ids pinned by values/public.xml.
res_args=(-S src/main/res)
for d in "$T"/aar-res/*/res; do res_args+=(-S "$d"); done
# API 29's framework-res knows no "microphone" service type
mkdir -p "$T/aapt"
sed 's/microphone|//' src/main/AndroidManifest.xml > "$T/aapt/AndroidManifest.xml"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$T/aapt/AndroidManifest.xml" "${res_args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --custom-package jp.co.bravino.sample --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/app-resources.apk"
rm -f "$T/generated-sources/r/jp/co/bravino/sample/R.java"

mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/app-resources.apk
android_custom_package=jp.co.bravino.sample
PROPS
