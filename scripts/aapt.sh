#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class path,
# links src/main/res with their resources through Debian's aapt (R classes for the app and each
# AAR package) and tells Robolectric where the linked resources are.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
    ${extra:+--extra-packages "$extra"} \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
{
    echo "android_resource_apk=$target/resources.ap_"
    echo "android_merged_manifest=$base/src/main/AndroidManifest.xml"
    echo "android_merged_assets=$base/src/main/assets"
} > "$target/test-classes/com/android/tools/test_config.properties"
