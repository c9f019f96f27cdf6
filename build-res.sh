#!/bin/sh
# build-res.sh FRAMEWORK_RES_APK [BUILD_DIR [EXCLUDED_LIST]]
# Run by exec-maven-plugin in generate-sources (working directory: the project root), after
# maven-dependency-plugin wrote the AAR paths to target/aars/main.path and target/aars/test.path.
#
# Produces
#   target/staged-java/                      src/main/java less the paths listed in build-excluded.txt
#   target/aars/<name>/                      each main AAR unzipped (res/, classes.jar, R.txt, ...)
#   target/classes/                          classes of every main AAR (classes.jar + libs/*.jar)
#   target/test-classes/                     classes of test-only AARs (androidx.test:monitor, ...)
#   target/generated-sources/aapt/**/R.java  one R class per package, all with the same ids
#   target/robolectric/resources.ap_         binary manifest + resources.arsc + res/ + assets/
#   target/test-classes/com/android/tools/test_config.properties   (read by Robolectric)
set -eu

FRAMEWORK_RES=${1:-/usr/share/android-framework-res/framework-res.apk}
APP_PACKAGE=qosi.fr.usingqosiframework
# Extra R packages for the framework and UI code (same ids as the app's R)
PACKAGES=qosi.fr.qosiui:qosi.fr.melnenix

for tool in aapt unzip; do
  command -v "$tool" >/dev/null || { echo "build-res.sh: $tool not found (apt-get install aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "build-res.sh: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

B=$(pwd)
T=${2:-$B/target}
EXCLUDED=${3:-$B/build-excluded.txt}
GEN=$T/generated-sources/aapt
APK=$T/robolectric/resources.ap_
MANIFEST=$B/src/main/AndroidManifest.xml

# staged compile: the sources less build-excluded.txt (one path a line, relative to src/main/java)
rm -rf "$T/staged-java"
mkdir -p "$T/staged-java"
cp -r "$B/src/main/java/." "$T/staged-java/"
if [ -f "$EXCLUDED" ]; then
  grep -v '^[[:space:]]*\(#\|$\)' "$EXCLUDED" | while IFS= read -r p; do rm -rf "$T/staged-java/$p"; done
fi

rm -rf "$GEN" "$T"/aars/*/
mkdir -p "$GEN" "$T/robolectric" "$T/classes" "$T/test-classes/com/android/tools"

# unjar DEST AAR_DIR: classes.jar and libs/*.jar of an unzipped AAR into DEST
unjar() {
  for j in "$2"/classes.jar "$2"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$1"; fi
  done
  rm -f "$1/META-INF/MANIFEST.MF"
}

aar_list() { if [ -f "$1" ]; then tr ':' '\n' < "$1"; echo; fi; }

# aapt arguments; the first -S / -A wins on conflicts: the app's own, then the AARs in Maven order
set -- -S "$B/src/main/res"
if [ -d "$B/src/main/assets" ]; then set -- "$@" -A "$B/src/main/assets"; fi

aar_list "$T/aars/main.path" > "$T/aars/main.list"
while IFS= read -r aar; do
  [ -n "$aar" ] || continue
  d=$T/aars/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  unjar "$T/classes" "$d"
  if [ -d "$d/res" ]; then
    # aapt2-only syntax in AAR values: <id name="x"/> -> <item type="id" name="x"/>, no format on android: attrs;
    # android:lStar (androidx.core 1.9) is unknown to the API-29 framework-res: dropped
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e 's#</id>#</item>#g' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    find "$d/res" -name '*.xml' -exec sed -i -e 's/ android:lStar="[^"]*"//g' -e '/<attr name="android:lStar"/d' -e '/<item name="android:lStar">/d' {} +
    set -- "$@" -S "$d/res"
  fi
  if [ -d "$d/assets" ]; then set -- "$@" -A "$d/assets"; fi
  # a library whose code uses R (non-empty R.txt) needs its own R class: package from its manifest
  if [ -s "$d/R.txt" ]; then
    PACKAGES=$PACKAGES:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -n 1 | cut -d '"' -f 2)
  fi
done < "$T/aars/main.list"

aar_list "$T/aars/test.path" > "$T/aars/test.list"
while IFS= read -r aar; do
  [ -n "$aar" ] || continue
  d=$T/aars/test-$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  unjar "$T/test-classes" "$d"
done < "$T/aars/test.list"

aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  --extra-packages "$PACKAGES" \
  -J "$GEN" \
  -F "$APK" \
  "$@"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PACKAGE
PROPS
