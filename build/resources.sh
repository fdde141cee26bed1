#!/usr/bin/env bash
# Run by Maven (generate-sources) after target/aars holds every AAR dependency. Unpacks each AAR's classes onto
# the class path (target/classes), compiles src/main/res with the AARs' res/ into R classes for the app and each
# library package and into the resource apk, and tells Robolectric where that apk and the manifest lie.
set -euo pipefail
t=target
rm -rf $t/aar && mkdir -p $t/aar $t/generated-sources/r $t/classes $t/test-classes/com/android/tools
res=() packages=()
for aar in $t/aars/*.aar; do
    dir=$t/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $t/classes
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages+=("$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.srallpay
PROPERTIES
