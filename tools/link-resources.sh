#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that the dependency plugin copied,
# puts their classes on the class path (test AARs on the test class path only), links the app's
# and the libraries' resources with Debian's aapt, and points Robolectric at the result.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
res_args=()
unpack() { # $1: folder of copied AARs, $2: folder whose classes go on the class path
    mkdir -p "$2" "$t/aar"
    for aar in $(cd "$1" && find . -name '*.aar' | sort); do
        # The test scope copy holds the app's AARs too: those are done already.
        if [ "$1" != "$t/aars/main" ] && [ -f "$t/aars/main/$aar" ]; then continue; fi
        dir="$t/aar/$(dirname "${aar#./}" | tr / _)"
        if [ ! -d "$dir" ]; then
            tmp=$(mktemp -d "$t/unpack.XXXXXX")
            unzip -qo "$1/$aar" -d "$tmp"
            # aapt 1 takes no <id> tag in values: write it as an id item.
            find "$tmp" -path '*/res/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
            mv -T "$tmp" "$dir" 2>/dev/null || rm -rf "$tmp"
        fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d "$2" > /dev/null; fi
        done
        if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
    done
}
unpack "$t/aars/main" "$t/classes"
if [ -d "$t/aars/test" ]; then unpack "$t/aars/test" "$t/test-classes"; fi

mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.core:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.recyclerview:androidx.savedstate \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"

config="$t/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=fantasy.tabla
EOT
