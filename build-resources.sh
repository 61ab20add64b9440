#!/usr/bin/env bash
# Called by the pom at generate-sources: unpacks the AARs, runs Debian's aapt, writes Robolectric's test config.
# Arguments: the framework-res.apk for aapt's -I, and the other packages that get an R (colon-separated).
set -euo pipefail
framework=$1; packages=$2
mkdir -p target/aar target/classes target/test-aar target/generated-sources/r target/test-classes/com/android/tools
for f in target/aar-files/*.aar; do
  name=$(basename "$f" .aar); dir=target/aar/$name
  rm -rf "$dir"; mkdir -p "$dir"; (cd "$dir" && jar xf "../../aar-files/$name.aar")
  case $name in androidx.test.*) cp "$dir/classes.jar" "target/test-aar/$name.jar"; rm -rf "$dir"; continue;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd target/classes && jar xf "../../$jar")
  done
  rm -rf target/classes/META-INF
done
res=(); libpkgs=()
for d in target/aar/*; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  libpkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
extra=$packages$(printf ':%s' "${libpkgs[@]}")
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A src/main/assets -I "$framework" --extra-packages "$extra" -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<EOT
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.duapps.antivirus
EOT
