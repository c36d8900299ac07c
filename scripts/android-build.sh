#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that target/aars holds, puts their classes into
# target/classes, has Debian's aapt make R and the resource package from the app's and the AARs'
# resources, and tells Robolectric where they are.
set -euo pipefail
T=target
rm -rf "$T/aar"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=()
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    mkdir -p "$T/aar/$name"
    unzip -qo "$aar" -d "$T/aar/$name"
    if [ -f "$T/aar/$name/classes.jar" ]; then
        unzip -qo "$T/aar/$name/classes.jar" -d "$T/classes" -x 'META-INF/*'
    fi
    if [ -d "$T/aar/$name/res" ] && [ -n "$(ls -A "$T/aar/$name/res")" ]; then
        res+=(-S "$T/aar/$name/res")
    fi
done
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout:android.support.v7.recyclerview \
    -F "$T/solrevio.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$PWD/$T/solrevio.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.telreza.solrevio
EOF
