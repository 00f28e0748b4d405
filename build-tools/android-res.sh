#!/usr/bin/env bash
# Android resources for a plain Maven build (no Android SDK, no Gradle):
#  1. unzip res/, AndroidManifest.xml, R.txt, assets/ of every AAR that maven-dependency-plugin copied to
#     target/aars/{main,test}-files/ into target/aars/{main,test}/<name>/   (their classes come from the
#     android-deps / android-test-deps modules)
#  2. make the AAR res acceptable to aapt v1 (aapt1-compat.pl)
#  3. aapt (Debian's v1) merges app + AAR res against API 29 framework-res.apk: resources apk, the app's R.java
#     (every symbol), and (r-classes.pl) a small R.java for every library package with a non-empty R.txt
#  4. Robolectric's com/android/tools/test_config.properties (binary resources mode)
#
# usage: android-res.sh <app module basedir> <app package> [<sources basedir> [<package sharing the app's own res> ...]]
# needs: aapt, /usr/share/android-framework-res/framework-res.apk (apt-get install aapt android-framework-res), unzip, perl
set -euo pipefail

MOD=$(cd "$1" && pwd)
APP_PKG=$2
BASE=$(cd "${3:-$1}" && pwd)
shift $(( $# < 3 ? $# : 3 ))
OWN_PKGS=("$@")
T=$MOD/target
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
TOOLS=$(cd "$(dirname "$0")" && pwd)
OUT=$T/android
GEN_MAIN=$T/generated-sources/r
GEN_TEST=$T/generated-test-sources/r

for tool in "$AAPT" unzip perl; do
  command -v "$tool" >/dev/null || { echo "android-res.sh: $tool not found (apt-get install aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "android-res.sh: $FRAMEWORK missing (apt-get install android-framework-res)" >&2; exit 1; }

rm -rf "$OUT" "$GEN_MAIN" "$GEN_TEST"
mkdir -p "$OUT/assets" "$GEN_MAIN" "$GEN_TEST"

# ---- 1. unzip AARs (an AAR unzipped by an earlier build is kept; one no longer copied is dropped) ----
for scope in main test; do
  mkdir -p "$T/aars/$scope" "$T/aars/$scope-files"
  for d in "$T/aars/$scope"/*/; do
    [ -d "$d" ] || continue
    [ -f "$T/aars/$scope-files/$(basename "$d").aar" ] || rm -rf "$d"
  done
  for aar in "$T/aars/$scope-files"/*.aar; do
    [ -f "$aar" ] || continue
    d=$T/aars/$scope/$(basename "$aar" .aar)
    [ -f "$d/.done" ] && continue
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$aar" -d "$d" -x 'classes.jar' 'libs/*' 'jni/*' 'lint.jar' 'annotations.zip' 2>/dev/null || [ -f "$d/AndroidManifest.xml" ]
    touch "$d/.done"
  done
done

# ---- 2. aapt v1 compatibility ----
lib_res=()
for d in "$T/aars/main"/*/ "$T/aars/test"/*/; do
  [ -d "$d/res" ] && lib_res+=("${d%/}/res")
done
perl "$TOOLS/aapt1-compat.pl" "${lib_res[@]}"

# ---- 3. aapt ----
manifest_pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }
res_args=(-S "$BASE/src/main/res")
main_libs=(); test_libs=()
for scope in main test; do
  for d in "$T/aars/$scope"/*/; do
    [ -d "$d" ] || continue
    if [ -d "$d/res" ]; then res_args+=(-S "${d%/}/res"); fi
    if [ -s "$d/R.txt" ]; then   # the library has symbols, so its code may use its R class
      spec="$(manifest_pkg "$d/AndroidManifest.xml")=${d%/}/R.txt"
      if [ "$scope" = main ]; then main_libs+=("$spec"); else test_libs+=("$spec"); fi
    fi
    if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$OUT/assets/"; fi
  done
done
if [ -d "$BASE/src/main/assets" ]; then cp -r "$BASE/src/main/assets/." "$OUT/assets/"; fi

"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  -A "$OUT/assets" \
  -I "$FRAMEWORK" \
  -J "$GEN_MAIN" \
  --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"

# the app's own symbols (those no library declares), for the packages that share the app's res
awk -v merged="$OUT/R.txt" 'FILENAME != merged { lib[$2" "$3]=1; next } !(($2" "$3) in lib)' \
  $(for s in "${main_libs[@]}"; do printf '%s ' "${s#*=}"; done) "$OUT/R.txt" > "$OUT/R-own.txt"
for p in "${OWN_PKGS[@]}"; do main_libs+=("$p=$OUT/R-own.txt"); done
perl "$TOOLS/r-classes.pl" "$OUT/R.txt" "$GEN_MAIN" "${main_libs[@]}"
if [ ${#test_libs[@]} -gt 0 ]; then perl "$TOOLS/r-classes.pl" "$OUT/R.txt" "$GEN_TEST" "${test_libs[@]}"; fi

# ---- 4. Robolectric ----
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_merged_assets=$OUT/assets
android_custom_package=$APP_PKG
EOF
echo "android-res.sh: $(stat -c %s "$OUT/resources.ap_") byte resources apk, test_config.properties written"
