#!/bin/bash
# usage: aapt-all.sh <basedir> <build dir>
# 1) unpacks every target/aar-files/*.aar into target/aars/<name>/
# 2) extracts each AAR's classes.jar and libs/*.jar into target/classes (javac + surefire see them)
# 3) runs Debian's aapt once over app res + every AAR res: R.java for the app and every
#    AAR package (-> target/generated-sources/r) and a resource apk (target/resources.ap_)
# 4) writes Robolectric's com/android/tools/test_config.properties into target/test-classes
set -euo pipefail
BASE=$1; OUT=$2
AARS=$OUT/aars; GEN=$OUT/generated-sources/r; CLASSES=$OUT/classes
FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$BASE/src/main/AndroidManifest.xml
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
APP_PKG=$(pkg_of "$MANIFEST")
rm -rf "$AARS" "$GEN"; mkdir -p "$AARS" "$GEN" "$CLASSES"
RES_ARGS=(-S "$BASE/src/main/res"); PKGS=(); ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
for f in "$OUT"/aar-files/*.aar; do
  d=$AARS/$(basename "$f" .aar)
  unzip -q -o "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qq -o "$j" -d "$CLASSES"
  done
  HAS_RES=; [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && HAS_RES=1 && RES_ARGS+=(-S "$d/res")
  [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ] && ASSETS+=(-A "$d/assets")
  # an R class for every AAR that has resources or a non-empty R.txt (its code may use its own R)
  if [ -s "$d/R.txt" ] || [ -n "$HAS_RES" ]; then
    p=$(pkg_of "$d/AndroidManifest.xml"); [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && PKGS+=("$p")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FW" \
  "${RES_ARGS[@]}" "${ASSETS[@]}" --extra-packages "$EXTRA" \
  -J "$GEN" -F "$OUT/resources.ap_"
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$OUT/resources.ap_
android_merged_manifest=$MANIFEST
android_custom_package=$APP_PKG
P
echo "aapt-all: $(ls "$OUT"/aar-files/*.aar | wc -l) AARs, $(find "$GEN" -name R.java | wc -l) R.java, extra packages: $EXTRA"
