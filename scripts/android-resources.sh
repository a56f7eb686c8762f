#!/usr/bin/env bash
# Unpacks every AAR that Maven resolved (listed in $TARGET/aar/aars.txt, Maven order),
# copies their classes into target/classes, and runs Debian's aapt to produce
# R.java for the app and every library package plus a linked resource apk for Robolectric.
set -euo pipefail
BASEDIR=$1; TARGET=$2; FRAMEWORK=$3
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets
AAR_DIR=$TARGET/aar
CLASSES=$TARGET/classes
GEN=$TARGET/generated-sources/r
TEST_CONFIG=$TARGET/test-classes/com/android/tools/test_config.properties
mkdir -p "$AAR_DIR" "$CLASSES" "$GEN" "$(dirname "$TEST_CONFIG")"

pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
APP_PKG=$(pkg_of "$MANIFEST")

RES_ARGS=(-S "$APP_RES")
ASM=$(tr ':' '\n' < "$AAR_DIR/jars.txt" | grep -E '/org/ow2/asm/asm(-commons|-tree)?/' | paste -sd: -)
EXTRA=()
IFS=: read -r -a AARS < "$AAR_DIR/aars.txt" || true   # file has no trailing newline
for aar in "${AARS[@]}"; do
  [ -n "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$AAR_DIR/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # AAR res/ is written for aapt2; rewrite the aapt2-only forms that aapt (v1) rejects:
    #   <id name="x"/>                      -> <item type="id" name="x"/>
    #   <attr format="float" name="android:alpha"/> (in a declare-styleable) -> <attr name="android:alpha"/>
    #   <dimen name="x">30%</dimen>         -> <item name="x" type="dimen" format="fraction">30%</item>
    if [ -d "$dir/res" ]; then
      #   res/*-v30.. dirs reference framework resources newer than API 29 (@android:color/system_*): drop them
      for q in "$dir"/res/*-v[0-9]*; do
        [ -d "$q" ] || continue
        v=$(basename "$q" | grep -oE -- '-v[0-9]+' | tail -1 | tr -dc 0-9)
        if [ "${v:-0}" -gt 29 ]; then rm -rf "$q"; fi
      done
      find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]+)"[[:space:]]*></id>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
        -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
        -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
      #   @id/x used before the @+id/x that defines it (aapt2 allows forward references) -> @+id/x
      find "$dir/res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -E \
        -e 's#"@id/#"@+id/#g'
    fi
    touch "$dir/.done"
  fi
  # classes: classes.jar and libs/*.jar go straight into target/classes (on compile + test class path)
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$j" ] || continue
    case $name in
      refresh-*) java -cp "$ASM" "$BASEDIR/scripts/Relocate.java" "$j" "$CLASSES" ;;  # support library -> androidx
      *) unzip -q -o "$j" -x "META-INF/*" -d "$CLASSES" ;;
    esac
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ] || [ -d "$dir/res" ]; then
    p=$(pkg_of "$dir/AndroidManifest.xml")
    [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && EXTRA+=("$p")
  fi
done
EXTRA_PKGS=$(printf '%s\n' "${EXTRA[@]}" | sort -u | paste -sd: -)

ASSET_ARGS=()
[ -d "$APP_ASSETS" ] && ASSET_ARGS=(-A "$APP_ASSETS")

rm -rf "$GEN"; mkdir -p "$GEN"
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  "${RES_ARGS[@]}" \
  "${ASSET_ARGS[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  --extra-packages "$EXTRA_PKGS" \
  -F "$TARGET/resources.ap_"
set +x

# Robolectric (RobolectricTestRunner -> DefaultManifestFactory) reads this classpath resource:
cat > "$TEST_CONFIG" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$APP_PKG
PROPS
