#!/usr/bin/env bash
# Does what Android's build does for resources, for Maven: unpacks each AAR that Maven copied to target/aars,
# puts its classes into target/classes, compiles every res folder with aapt2 and links them with the app's
# manifest and assets into target/resources.ap_, the resource apk that Robolectric loads. It also writes the
# libraries' R classes and the test_config.properties through which Robolectric finds the app.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar flat generated-sources/r
mkdir -p aar flat generated-sources/r classes test-classes/com/android/tools
overlays=() packages=()
for file in aars/*.aar; do
  name=$(basename "$file" .aar)
  unzip -qo "$file" -d "aar/$name"
  if [ -f "aar/$name/classes.jar" ]; then unzip -qo "aar/$name/classes.jar" -d classes; fi
  if [ -d "aar/$name/res" ]; then
    aapt2 compile --dir "aar/$name/res" -o "flat/$name.zip"
    overlays+=(-R "flat/$name.zip")
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "aar/$name/AndroidManifest.xml" | head -n 1)")
done
aapt2 compile --dir ../src/main/res -o flat/app.zip
aapt2 link -o resources.ap_ -I /usr/share/android-framework-res/framework-res.apk \
  --manifest ../src/main/AndroidManifest.xml -A ../src/main/assets --auto-add-overlay --warn-manifest-validation \
  "${overlays[@]}" -R flat/app.zip --java generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")"
# src's R.java, with the ids that res/values/public.xml pins, stays the only R of the app.
rm generated-sources/r/get/orepsp2/emulatorgame/R.java
cat > test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$(cd .. && pwd)/src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.ap_
android_custom_package=get.orepsp2.emulatorgame
END
