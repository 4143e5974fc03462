#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes), then makes R for the app and for each
# library that has resources with Debian's aapt, and tells Robolectric where the resources are.
set -e
cd "$(dirname "$0")/.."
top=$(pwd)
t=target
rm -rf $t/aar-unpacked; mkdir -p $t/aar-unpacked $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=(); pkgs=()
for aar in $t/aars/*.aar; do
  d=$t/aar-unpacked/$(basename "$aar" .aar)
  mkdir -p "$d"; (cd "$d" && unzip -qo "$top/$aar")
  [ -f "$d/classes.jar" ] && (cd $t/classes && unzip -qo "$top/$d/classes.jar")
  # typekit's one attribute "font" clashes with androidx core's; its wrapper only runs below Android Q
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && [[ "$d" != */typekit-* ]]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    res+=(-S "$d/res")
    # the project owns string helpers named <pkg>.R for some library packages: make no R there
    [ -f "src/main/java/${pkg//.//}/R.java" ] || [ -f "stubs/${pkg//.//}/R.java" ] || pkgs+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  ${extra:+--extra-packages $extra}
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$top/$t/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.dalleria.mobile.security
PROPS
