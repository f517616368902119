#!/bin/bash
# Build step run by Maven in generate-sources: puts every AAR's classes on the class path,
# makes R classes and the resource package with Debian's aapt, and tells Robolectric where they are.
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
rm -rf $T/aar-x $T/generated-sources/r
mkdir -p $T/aar-x $T/classes $T/generated-sources/r $T/classes/com/android/tools
res=()
pkgs=com.jalromex.module_base
for a in $T/aars/*.aar; do
  d=$T/aar-x/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qqo "$j" -d $T/classes -x 'META-INF/MANIFEST.MF' '*module-info.class' 2>/dev/null || [ $? -eq 11 ]; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 does not read <id name="x"/>
    sed -i 's/<id name="\([^"]*\)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' "$d"/res/values*/*.xml 2>/dev/null || true
    res+=(-S "$d/res")
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    case ":$pkgs:" in *":$p:"*) ;; *) pkgs="$pkgs:$p" ;; esac
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I "$FRAMEWORK" -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$pkgs"
# com.jalromex.library_common.R is a source file of the project
rm -rf $T/generated-sources/r/com/jalromex/library_common
cat > $T/classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.peltanix.zhiliao
P
