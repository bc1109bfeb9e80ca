#!/usr/bin/env bash
# Android step of the Maven build, run by exec-maven-plugin in generate-sources:
#
#  1. unpacks every AAR that Maven resolved (dependency:build-classpath listed them in initialize):
#       main AARs      -> classes.jar (+ libs/*.jar) copied into target/classes, res/ kept for aapt
#       test-only AARs -> classes copied into target/test-classes
#                         (Robolectric brings androidx.test:monitor and espresso-idling-resource)
#  2. runs Debian's aapt once: R.java for the app package and for every library package whose R the
#     library classes use (--extra-packages), and target/aapt/resources.ap_ (resources.arsc, compiled
#     XML, 9-patches, assets, binary manifest)
#  3. writes com/android/tools/test_config.properties into target/test-classes, which
#     RobolectricTestRunner reads from the class path
#
# Inputs (environment): PROJECT_DIR TARGET_DIR APP_PACKAGE, optional AAPT FRAMEWORK_RES
# Needs: bash, a JDK (jar) or unzip, and Debian's aapt + android-framework-res.
set -euo pipefail
trap 'echo "android-build.sh: failed at line $LINENO: $BASH_COMMAND" >&2' ERR

PROJECT_DIR=${PROJECT_DIR:?}
TARGET_DIR=${TARGET_DIR:?}
APP_PACKAGE=${APP_PACKAGE:?}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

MANIFEST=$PROJECT_DIR/src/main/AndroidManifest.xml
APP_RES=$PROJECT_DIR/src/main/res
APP_ASSETS=$PROJECT_DIR/src/main/assets
AAR_DIR=$TARGET_DIR/aar
GEN_DIR=$TARGET_DIR/generated-sources/aapt
APK_DIR=$TARGET_DIR/aapt
CLASSES=$TARGET_DIR/classes
TEST_CLASSES=$TARGET_DIR/test-classes

if ! command -v "$AAPT" >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-build.sh: needs Debian's aapt and $FRAMEWORK_RES:" >&2
  echo "  apt-get update && apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

# unzip_to ZIP DIR: unzip if present (fast), else the JDK's jar tool
unzip_to() {
  mkdir -p "$2"
  if command -v unzip >/dev/null 2>&1; then
    unzip -q -o "$1" -d "$2"
  else
    (cd "$2" && jar xf "$1")
  fi
}

declare -A r_packages=()   # library packages that need an R class
r_order=()
need_r() {
  local p=$1
  [ -n "$p" ] && [ "$p" != android ] && [ "$p" != "$APP_PACKAGE" ] || return 0
  if [ -z "${r_packages[$p]+x}" ]; then r_packages[$p]=1; r_order+=("$p"); fi
}

# unpack_aars LIST OUT CLASSES_DIR: each AAR of a ':'-separated list, in Maven's order, goes to
# OUT/NN-name/ (NN keeps the order and the names unique: android.arch.core:runtime and
# android.arch.lifecycle:runtime are both runtime-1.1.1.aar); its classes are copied to CLASSES_DIR.
unpack_aars() {
  local list=$1 out=$2 classes=$3 i=0 aar dir jar ref
  local -a aars=()
  rm -rf "$out"; mkdir -p "$out" "$classes"
  [ -s "$list" ] || return 0
  IFS=: read -r -a aars < "$list" || true   # the list has no trailing newline
  for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    i=$((i + 1))
    dir=$out/$(printf '%02d' "$i")-$(basename "$aar" .aar)
    unzip_to "$aar" "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip_to "$jar" "$dir/classes"; fi
    done
    [ -d "$dir/classes" ] || continue
    rm -rf "$dir/classes/META-INF"
    cp -R "$dir/classes/." "$classes/"
    # R classes this library's bytecode refers to (e.g. design uses android.support.v7.appcompat.R)
    for ref in $(grep -rhoa '[A-Za-z0-9_/]*/R\$[a-z]*' "$dir/classes" | sed 's#/R\$.*##' | sort -u); do
      need_r "${ref//\//.}"
    done
  done
}

unpack_aars "$AAR_DIR/main.list" "$AAR_DIR/main" "$CLASSES"
unpack_aars "$AAR_DIR/test.list" "$AAR_DIR/test" "$TEST_CLASSES"

# aapt overlays: app res first (wins), then the AARs' res in Maven's order.
res_args=(-S "$APP_RES")
for dir in "$AAR_DIR"/main/*/; do
  dir=${dir%/}
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    need_r "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
  fi
done
asset_args=()
if [ -d "$APP_ASSETS" ]; then asset_args=(-A "$APP_ASSETS"); fi
extra_args=()
if [ ${#r_order[@]} -gt 0 ]; then extra_args=(--extra-packages "$(IFS=:; echo "${r_order[*]}")"); fi

rm -rf "$GEN_DIR" "$APK_DIR"; mkdir -p "$GEN_DIR" "$APK_DIR"
aapt_cmd=("$AAPT" package -f -m --auto-add-overlay
  -M "$MANIFEST"
  -I "$FRAMEWORK_RES"
  "${res_args[@]}" "${asset_args[@]}"
  -J "$GEN_DIR" "${extra_args[@]}"
  -F "$APK_DIR/resources.ap_")
LOG=$APK_DIR/aapt.log
printf '%q ' "${aapt_cmd[@]}" > "$LOG"; echo >> "$LOG"
if ! "${aapt_cmd[@]}" >> "$LOG" 2>&1; then
  cat "$LOG" >&2
  exit 1
fi

# Robolectric's build-system API: RobolectricTestRunner reads this from the test class path
mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK_DIR/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
echo "android-build.sh: $(ls -d "$AAR_DIR"/main/*/ | wc -l) main AARs, $(ls -d "$AAR_DIR"/test/*/ 2>/dev/null | wc -l) test AARs; R for $APP_PACKAGE + ${r_order[*]}" >> "$LOG"
