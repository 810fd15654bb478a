#!/usr/bin/env bash
# Runs at generate-sources: unpacks the AARs that Maven copied to target/aar (classes into
# target/classes, res dirs for aapt), makes R with aapt, writes Robolectric's test_config, and
# puts the native libraries the app loads into target/native.
# $1: the openpnp opencv jar (its native library for this machine becomes libopencv_java4.so).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/aar-x" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/native"

res_args=()
packages=()
for aar in "$T"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar-x/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
done
extra=$(IFS=:; echo "${packages[*]:+${packages[*]}:}com.ws.maplibrary")

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.valdelix.macrochip.sj.gps.pro
PROPS

# Native libraries, all in target/native (java.library.path of the tests and the start command).
java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    stubs/native/detector.c -o "$T/native/libdetector-lib.so"
gcc -shared -fPIC -O2 stubs/native/mp4v2.c -o "$T/native/libMP4v2.so"
blas=$(ldconfig -p | sed -n 's/.*libopenblas\.so\.0 .*=> \(.*\)$/\1/p' | head -n 1)
cp -L "$blas" "$T/native/libopenblas.so"
case "$(uname -m)" in
    x86_64) arch=x86_64 ;;
    aarch64|arm64) arch=ARMv8 ;;
    *) arch=$(uname -m) ;;
esac
so=$(unzip -Z1 "$1" | grep -E "linux/$arch/libopencv_java[0-9]*\.so$" | head -n 1)
unzip -p "$1" "$so" > "$T/native/libopencv_java4.so"
