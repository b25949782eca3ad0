#!/usr/bin/env bash
# Android build steps Maven has no plugin for. Called by maven-antrun-plugin in generate-sources.
#   android-prep.sh <project.basedir> <project.build.directory>
# 1. unzip every AAR (copied to target/aar-files by maven-dependency-plugin) into target/aars/<name>/
# 2. put each AAR's classes.jar (and libs/*.jar) into target/classes  -> on every class path
# 3. make AAR res/, the app's res/ (a copy) and the manifest acceptable to Debian's aapt v1 (API 29)
# 4. aapt: R.java for the app and every AAR package that has res/, plus the binary resource APK
# 5. test_config.properties so Robolectric (binary resources mode) loads that APK
set -euo pipefail
BASE=$(cd "$1" && pwd)
OUT=$(mkdir -p "$2" && cd "$2" && pwd)
TOOLS=$BASE/tools
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
ASSETS=$BASE/src/main/assets
AARF=$OUT/aar-files
AARS=$OUT/aars
CLASSES=$OUT/classes
GEN=$OUT/generated-sources/aapt
ROBO=$OUT/robolectric

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }
mkdir -p "$AARS" "$CLASSES" "$ROBO"

# the android: attributes aapt v1 can resolve (framework-res.apk of Android 10, API 29)
FWATTRS=$OUT/framework-attrs.txt
if [ ! -s "$FWATTRS" ]; then
  aapt dump resources "$FW" 2>/dev/null \
    | sed -n 's/.*spec resource 0x0101[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\).*/\1/p' | sort -u > "$FWATTRS"
fi

# ---- 1 + 2 + 3 (AARs): once per AAR file
FRESH=()
for aar in "$AARF"/*.aar; do
  dir=$AARS/$(basename "$aar" .aar)
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$CLASSES"; fi
    done
    if [ -d "$dir/res" ]; then FRESH+=("$dir/res"); fi
    touch "$dir/.done"
  fi
done
# one python run for all new res dirs; dropped "<styleable> <attr>" pairs accumulate in aar-stripped.txt
if [ ${#FRESH[@]} -gt 0 ]; then
  python3 "$TOOLS/aapt1_compat.py" res "$FWATTRS" "${FRESH[@]}" >> "$OUT/aar-stripped.txt"
fi
touch "$OUT/aar-stripped.txt"

# ---- 3 (app): sanitise a copy of src/main/res; manifest = app's + AAR <activity> entries
rm -rf "$OUT/app-res"; cp -r "$BASE/src/main/res" "$OUT/app-res"
python3 "$TOOLS/aapt1_compat.py" res "$FWATTRS" "$OUT/app-res" > "$OUT/app-res.stripped"
MANIFEST=$ROBO/AndroidManifest.xml
python3 "$TOOLS/aapt1_compat.py" manifest "$FWATTRS" "$BASE/src/main/AndroidManifest.xml" "$MANIFEST" "$AARS"/*/AndroidManifest.xml

# ---- 4: aapt. -S order = overlay priority: the app first, then the AARs; --auto-add-overlay lets later
#         dirs add new resources. --extra-packages writes the same R.java into every AAR package.
RES_ARGS=(-S "$OUT/app-res")
PKGS=()
for dir in "$AARS"/*/; do
  [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ] || continue
  RES_ARGS+=(-S "${dir%/}/res")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
ASSET_ARGS=()
if [ -d "$ASSETS" ]; then ASSET_ARGS=(-A "$ASSETS"); else mkdir -p "$OUT/empty-assets"; ASSETS=$OUT/empty-assets; fi
# test data read through the app's assets (Robolectric loads them from the resource APK)
if [ -d "$BASE/src/test/assets" ]; then ASSET_ARGS+=(-A "$BASE/src/test/assets"); fi
# the app's own R packages beside its manifest package share the one res/ folder
PKGS+=(com.pritario.feature.genie com.pritario.genie)
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FW" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -J "$GEN" --extra-packages "$EXTRA" \
  -F "$ROBO/resources.ap_"
# dropped <declare-styleable> attrs: R.styleable.<S>_android_<a> aliases <S>_<a> so library code still links
cat "$OUT/aar-stripped.txt" "$OUT/app-res.stripped" | sort -u > "$OUT/stripped-attrs.txt"
python3 "$TOOLS/aapt1_compat.py" ralias "$GEN" "$OUT/stripped-attrs.txt"

# ---- 5: Robolectric's build-system hook (binary resources mode reads android_resource_apk)
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_merged_assets=$ASSETS
android_resource_apk=$ROBO/resources.ap_
android_custom_package=$APP_PKG
EOF
echo "android-prep: R for $APP_PKG + ${#PKGS[@]} AAR packages; $ROBO/resources.ap_; dropped: $(tr '\n' ' ' < "$OUT/stripped-attrs.txt")"
