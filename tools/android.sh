#!/usr/bin/env bash
# Android build steps for plain Maven (called by exec-maven-plugin). No Android SDK, no Gradle.
# Needs: unzip; for "resources" also aapt2 and framework-res.apk:
#   apt-get install -y aapt android-framework-res unzip
#
#   android.sh unpack-aars <aar-dir> <unpacked-dir> <classes-dir>
#       Unzip every <aar-dir>/*.aar to <unpacked-dir>/<name>/ and unpack its classes.jar and libs/*.jar
#       into <classes-dir> (a directory that is on the class path). Lists the AARs in <unpacked-dir>/aars.txt.
#
#   android.sh resources <app-basedir> <src-main-dir> <app-package> <libs-unpacked-dir>
#       aapt2: compile the res/ of every unpacked library AAR and of <src-main-dir>/res, link them against
#       framework-res.apk into <app>/target/android/resources.ap_ (binary resources + manifest + assets),
#       write R.java for the app package and every library package (--extra-packages) to
#       <app>/target/generated-sources/r, and write Robolectric's
#       <app>/target/test-classes/com/android/tools/test_config.properties.
set -euo pipefail

FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT2=${AAPT2:-aapt2}

unpack_aars() {
  local aars=$1 unpacked=$2 classes=$3 f name d j n=0
  rm -rf "$unpacked"
  mkdir -p "$unpacked" "$classes"
  : > "$unpacked/aars.txt"
  for f in "$aars"/*.aar; do
    [ -e "$f" ] || continue
    name=$(basename "$f" .aar)
    d=$unpacked/$name
    mkdir -p "$d"
    unzip -q -o "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -q -o "$j" -d "$classes"
    done
    echo "$name" >> "$unpacked/aars.txt"
    n=$((n + 1))
  done
  # jar metadata that must not leak into a class directory (signatures, manifest, JPMS descriptor)
  rm -f "$classes"/META-INF/MANIFEST.MF "$classes"/META-INF/*.SF "$classes"/META-INF/*.RSA "$classes"/META-INF/*.DSA "$classes"/module-info.class
  echo "android.sh: unpacked $n AARs from $aars into $classes"
}

resources() {
  local app=$1 src=$2 pkg=$3 libs=$4
  local T=$app/target A=$app/target/android name d lpkg
  command -v "$AAPT2" >/dev/null || { echo "android.sh: $AAPT2 not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
  [ -f "$FRAMEWORK_RES" ] || { echo "android.sh: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }
  rm -rf "$A/flat" "$A/fw-extra" "$T/generated-sources/r"
  mkdir -p "$A/flat" "$A/fw-extra/res/values" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

  # Debian's framework-res.apk is API 29; AndroidX core >= 1.7 uses android:attr/lStar (API 31).
  # Provide missing public framework attrs in a second "android" package (id 0x01 via aapt2 -x),
  # with their real ids (javap -constants -cp android-all.jar 'android.R$attr').
  cat > "$A/fw-extra/res/values/attrs.xml" <<'EOF'
<resources>
    <attr name="lStar" format="float" />
    <public type="attr" name="lStar" id="0x01010647" />
</resources>
EOF
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$A/fw-extra/AndroidManifest.xml"
  "$AAPT2" compile --dir "$A/fw-extra/res" -o "$A/fw-extra/res.zip"
  "$AAPT2" link -x --manifest "$A/fw-extra/AndroidManifest.xml" -o "$A/fw-extra/fw-extra.apk" "$A/fw-extra/res.zip"

  # Library resources as overlays (later wins), app last. An R class for every library package
  # whose R.txt lists symbols (or that has no R.txt).
  local overlays=() extra=()
  while read -r name; do
    d=$libs/$name
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      "$AAPT2" compile --dir "$d/res" -o "$A/flat/$name.zip"
      overlays+=(-R "$A/flat/$name.zip")
    fi
    lpkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    if [ -n "$lpkg" ] && [ "$lpkg" != "$pkg" ] && { [ ! -f "$d/R.txt" ] || [ -s "$d/R.txt" ]; }; then
      extra+=("$lpkg")
    fi
  done < "$libs/aars.txt"
  "$AAPT2" compile --dir "$src/res" -o "$A/flat/app.zip"
  overlays+=(-R "$A/flat/app.zip")
  local assets=()
  [ -d "$src/assets" ] && assets=(-A "$src/assets")

  local cmd=("$AAPT2" link
    -o "$A/resources.ap_"
    -I "$FRAMEWORK_RES" -I "$A/fw-extra/fw-extra.apk"
    --manifest "$src/AndroidManifest.xml"
    --auto-add-overlay "${overlays[@]}"
    "${assets[@]}"
    --java "$T/generated-sources/r"
    --custom-package "$pkg"
    --extra-packages "$(IFS=:; echo "${extra[*]}")"
    --output-text-symbols "$A/R.txt")
  "${cmd[@]}"

  # Robolectric "build system API" (binary resources). 4.18.1 reads android_merged_manifest,
  # android_resource_apk and android_custom_package (assets come from the APK).
  cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$src/AndroidManifest.xml
android_resource_apk=$A/resources.ap_
android_custom_package=$pkg
EOF
  echo "android.sh: resources.ap_ + R for $pkg and ${#extra[@]} library packages"
}

cmd=${1:-}; shift || true
case "$cmd" in
  unpack-aars) unpack_aars "$(realpath -m "$1")" "$(realpath -m "$2")" "$(realpath -m "$3")" ;;
  resources) resources "$(realpath "$1")" "$(realpath "$2")" "$3" "$(realpath "$4")" "${5:-}" ;;
  *) echo "usage: $0 unpack-aars <aar-dir> <unpacked-dir> <classes-dir> | resources <app-basedir> <src-main-dir> <app-package> <libs-unpacked-dir>" >&2; exit 2 ;;
esac
