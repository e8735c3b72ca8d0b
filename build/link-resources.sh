#!/usr/bin/env bash
# Unpacks the AARs and links the app's resources with every unpacked AAR's res/ by Debian's aapt: every R class
# (the app's, the search module's, each AAR's package), the resource table target/app.ap_, and the
# test_config.properties through which Robolectric reads them.
set -euo pipefail
target=target
# each AAR unpacked once into target/aar/<name>; its classes.jar (and libs/*.jar) into target/classes
mkdir -p "$target/aar" "$target/classes"
for f in "$target"/aar-files/*.aar; do
  name=$(basename "$f" .aar)
  dir="$target/aar/$name"
  [ -d "$dir" ] && continue
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$OLDPWD/$f")
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    # META-INF goes, but for the *.kotlin_module files by which Kotlin finds top-level functions
    [ -f "$jar" ] && (cd "$target/classes" && jar xf "$OLDPWD/$jar" && find META-INF -type f ! -name '*.kotlin_module' -delete)
  done
  # aapt 1 knows no <id name=".."/> tag: the same as <item type="id" name=".."/>
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
  fi
done
res_args=(-S src/main/res)
packages=(com.pelvivio.aps.meetmobile.search)
for aar in "$target"/aar/*/; do
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
  fi
  if [ -f "$aar/AndroidManifest.xml" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
# the AARs that Robolectric needs: their classes on the test class path only
mkdir -p "$target/test-config"
for f in "$target"/aar-test-files/*.aar; do
  [ -f "$f" ] || continue
  stamp="$target/test-config/.$(basename "$f")"
  [ -f "$stamp" ] && continue
  tmp=$(mktemp -d)
  (cd "$tmp" && jar xf "$OLDPWD/$f" classes.jar)
  (cd "$target/test-config" && jar xf "$tmp/classes.jar" && rm -rf META-INF)
  rm -rf "$tmp"; touch "$stamp"
done
extra=$(IFS=:; echo "${packages[*]}")
mkdir -p "$target/generated-sources/r" "$target/test-config/com/android/tools"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/app.ap_"
top=$(pwd)
cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/$target/app.ap_
android_merged_assets=$top/src/main/assets
android_custom_package=com.pelvivio.aps.meetmobile
PROPS
