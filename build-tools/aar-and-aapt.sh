#!/usr/bin/env bash
# Puts the AAR libraries' classes on the class path and compiles the resources with Debian's aapt.
# Maven resolves the AARs (their paths are in target/aar/runtime.txt and test.txt) but puts none on
# a class path. Usage: aar-and-aapt.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
aars=$target/aar
mkdir -p "$aars" "$target/classes" "$target/test-classes/com/android/tools" "$target/tmp"

unpack() { # <aar> <classes dir>
    local aar=$1 out=$2 name
    name=$(basename "$aar" .aar)
    rm -rf "${aars:?}/$name"
    mkdir -p "$aars/$name"
    unzip -q -o "$aar" -d "$aars/$name"
    [ -f "$aars/$name/classes.jar" ] && unzip -q -o "$aars/$name/classes.jar" -d "$out" -x 'META-INF/MANIFEST.MF'
    for jar in "$aars/$name"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/MANIFEST.MF'
    done
    echo "$name"
}

runtime=$(tr ':' '\n' < "$aars/runtime.txt" | sed '/^$/d')
libs=()
for aar in $runtime; do
    libs+=("$(unpack "$aar" "$target/classes")")
done
for aar in $(tr ':' '\n' < "$aars/test.txt" | sed '/^$/d'); do
    grep -qxF "$aar" <<< "$runtime" || unpack "$aar" "$target/test-classes" > /dev/null
done

# aapt v1 rejects two aapt2-only forms in the libraries' values: rewrite them in the unpacked copies.
res_args=(-S src/main/res)
packages=(com.ralrofen.libs com.ralrofen.message com.ralrofen.payment com.ralrofen.sign com.ralrofen.user)
for name in "${libs[@]}"; do
    dir=$aars/$name
    if [ -d "$dir/res" ]; then
        find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
            -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g'
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

rdir=$target/generated-sources/r
rm -rf "$rdir"
mkdir -p "$rdir" "$target/assets"
[ -d src/main/assets ] && cp -r src/main/assets/. "$target/assets/"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    "${res_args[@]}" -A "$target/assets" --extra-packages "$extra" \
    -J "$rdir" -F "$target/resources.ap_"

# Robolectric reads the compiled resources through this file on the test class path.
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.ralrofen.common
PROPS
