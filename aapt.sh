#!/bin/bash
# Unpacks the AARs' classes into target/classes and links all resources with Debian's aapt2.
set -e
cd "$(dirname "$0")"
T=target; mkdir -p $T/classes $T/flat $T/generated-sources/r $T/test-classes/com/android/tools
pk=""
for a in $T/aar/*.aar; do
  d=$T/aar/$(basename $a .aar); mkdir -p $d; (cd $d && unzip -qo ../$(basename $a) classes.jar 'res/*' AndroidManifest.xml 2>/dev/null || true)
  [ -f $d/classes.jar ] && (unzip -qo -d $T/classes $d/classes.jar)
  if [ -d $d/res ]; then aapt2 compile --dir $d/res -o $T/flat/$(basename $d).zip; fi
  p=$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2); pk="$pk:$p"
done
aapt2 compile --dir src/main/res -o $T/flat/app.zip
# Debian's aapt2 predates <queries>: link a copy without it; Robolectric reads the whole manifest.
sed '/<queries>/,/<\/queries>/d' src/main/AndroidManifest.xml > $T/AndroidManifest.xml
libs=""; for z in $T/flat/*.zip; do [ $(basename $z) = app.zip ] || libs="$libs -R $z"; done
aapt2 link -o $T/app.ap_ -I /usr/share/android-framework-res/framework-res.apk --manifest $T/AndroidManifest.xml \
  --java $T/generated-sources/r --auto-add-overlay $libs -R $T/flat/app.zip --extra-packages ${pk#:}
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zenritix.count9
P
