#!/usr/bin/env bash
# Makes R and the packed resources (target/app.ap_) with aapt, and unpacks the classes of the AARs
# that Maven copied to target/aar: those that Robolectric brings (monitor, espresso-idling-resource)
# onto the test class path, the rest onto the app's.
set -e
cd "$(dirname "$0")/.."
t=$PWD/target
rm -rf "$t/aar-x" && mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res=()
for aar in "$t"/aar/*.aar; do
    x=$t/aar-x/$(basename "$aar" .aar)
    unzip -q -o "$aar" classes.jar 'res/*' -d "$x" > /dev/null 2>&1 || true
    case $x in */monitor | */espresso-idling-resource) out=$t/test-classes ;; *) out=$t/classes ;; esac
    unzip -q -o "$x/classes.jar" -d "$out"
    [ -d "$x/res" ] && res+=(-S "$x/res")
done
aapt package -f -m --auto-add-overlay --extra-packages androidx.core:androidx.recyclerview \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/app.ap_"
