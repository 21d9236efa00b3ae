#!/usr/bin/env bash
# Build step (called by the pom, generate-sources): unpacks the AARs that Maven copied,
# puts their classes on the class paths and runs Debian's aapt over the app's and the
# libraries' resources, giving R.java for every package and the resource apk Robolectric loads.
set -euo pipefail
base=$1; target=$2; aar=$target/aar
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" \
         "$target/generated-test-resources/robolectric/com/android/tools" "$target/merged-assets"

unpack() { # unpack <kind> <classes dir>
    for f in "$aar/$1-files"/*.aar; do
        [ -e "$f" ] || continue
        d=$aar/$1/$(basename "$f" .aar)
        [ -e "$d/.done" ] && continue
        mkdir -p "$d"; (cd "$d" && "$JAVA_HOME_BIN"jar xf "$f")
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -e "$j" ] && (cd "$2" && "$JAVA_HOME_BIN"jar xf "$j")
        done
        rm -rf "$2/META-INF"
        # aapt v1 does not know <id name="x"/>
        find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
        touch "$d/.done"
    done
}
JAVA_HOME_BIN=""; command -v jar >/dev/null || JAVA_HOME_BIN="$(dirname "$(readlink -f "$(command -v java)")")/"
unpack main "$target/classes"
unpack test "$target/test-classes"

# the framework apk is API 29: a stub "android" package declares the newer attributes the libraries use
aapt package -f -x -M "$base/src/aapt-stub/AndroidManifest.xml" -S "$base/src/aapt-stub/res" -F "$target/framework-stub.apk"

res=(-S "$base/src/main/res"); pkgs=""
for d in "$aar"/main/*/; do
    [ -d "$d/res" ] && res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs="$pkgs$p:"
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -I "$target/framework-stub.apk" -I "$framework" "${res[@]}" \
    --extra-packages "$pkgs" -J "$target/generated-sources/r" -F "$target/resources.ap_" 2>&1 \
    | grep -v 'ResTable_typeSpec entry count inconsistent' || true
[ -e "$target/generated-sources/r/com/sytero/parent/R.java" ] || { echo "aapt failed" >&2; exit 1; }

cat > "$target/generated-test-resources/robolectric/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$target/merged-assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.sytero.parent
PROPS
