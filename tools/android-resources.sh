#!/usr/bin/env bash
# Unpacks the AARs onto the class path and makes R and the resource package with Debian's aapt.
set -euo pipefail; base=$1; build=$2
fw=/usr/share/android-framework-res/framework-res.apk; manifest=$base/src/main/AndroidManifest.xml
explode() {  # $1 folder of .aar, $2 class folder
  mkdir -p "$2"; for aar in "$1"/*.aar; do [ -e "$aar" ] || continue; d=${aar%.aar}
    rm -rf "$d"; unzip -q -o "$aar" -d "$d"
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*/*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -e "$j" ]; then unzip -q -o "$j" -d "$2"; fi; done
  done; }
explode "$build/aars" "$build/classes"; explode "$build/test-aars" "$build/test-classes"
app=$(grep -o 'package="[^"]*"' "$manifest" | head -1 | cut -d'"' -f2)
args=(-M "$manifest" -I "$fw" -S "$base/src/main/res"); [ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
used=$( (for j in "$build"/aars/*/classes.jar; do unzip -p "$j"; done) | grep -a -o -E '[A-Za-z0-9_/]+/R\$[a-z]+' \
  | sed -E 's#/R\$[a-z]+$##' | tr / . | sort -u || true)
pkgs=(); for d in "$build"/aars/*/; do d=${d%/}; [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
  [ -n "$p" ] && [ "$p" != "$app" ] || continue
  if grep -qxF "$p" <<< "$used" || grep -rqsF "$p.R" "$base/src/main/java"; then pkgs+=("$p"); fi; done
[ ${#pkgs[@]} -gt 0 ] && args+=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)")
gen=$build/generated-sources/aapt; rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay "${args[@]}" -J "$gen" -F "$build/resources.ap_"
mkdir -p "$build/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$manifest" "$build/resources.ap_" "$app" > "$build/test-classes/com/android/tools/test_config.properties"
