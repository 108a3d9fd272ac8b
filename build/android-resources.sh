#!/usr/bin/env bash
# Turn the AARs that maven-dependency-plugin copied into target/ into things javac, aapt and
# Robolectric can use. Run by Maven (exec-maven-plugin, phase generate-sources).
#   usage: android-resources.sh <project basedir> <build dir>
# in : <build>/aar-files/**.aar       (compile-scope AARs, repository layout)
#      <build>/test-aar-files/**.aar  (test-only AARs, e.g. androidx.test:monitor)
#      src/main/AndroidManifest.xml, src/main/res, src/main/assets
# out: <build>/aars/<g>/<a>/<v>/...    unpacked AARs
#      <build>/classes, <build>/test-classes  AAR classes.jar (+ libs/*.jar) contents
#      <build>/generated-sources/r     R.java for the app package and for every AAR package
#      <build>/resources.ap_           binary resources + manifest + assets, for Robolectric
set -euo pipefail
base=$1
out=$2
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
aapt=${AAPT:-aapt}
command -v "$aapt" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip not found: apt-get install unzip" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install android-framework-res" >&2; exit 1; }

# 1. unpack AARs; merge their classes into the (test) output directory
unpack() { # <dir of .aar files> <unpack root> <classes dir>
  local src=$1 root=$2 classes=$3 aar rel dir jar
  [ -d "$src" ] || return 0
  mkdir -p "$classes"
  while IFS= read -r aar; do
    rel=${aar#"$src"/}
    dir="$root/${rel%.aar}"
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
    done
  done < <(find "$src" -name '*.aar' | sort)
  rm -f "$classes/META-INF/MANIFEST.MF"
}
unpack "$out/aar-files" "$out/aars" "$out/classes"
unpack "$out/test-aar-files" "$out/test-aars" "$out/test-classes"

# 2. aapt: app res first (wins), then every AAR's res as an overlay
res_args=(-S "$base/src/main/res")
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args+=(-A "$base/src/main/assets")
pkgs=()
while IFS= read -r manifest; do
  dir=${manifest%/AndroidManifest.xml}
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done < <(find "$out/aars" -name AndroidManifest.xml | sort)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

gen="$out/generated-sources/r"
rm -rf "$gen" && mkdir -p "$gen"
cmd=("$aapt" package -f -m --auto-add-overlay
  -M "$base/src/main/AndroidManifest.xml"
  -I "$framework"
  "${res_args[@]}"
  "${asset_args[@]}"
  --extra-packages "$extra"
  -J "$gen"
  -F "$out/resources.ap_")
printf '%q ' "${cmd[@]}" > "$out/aapt-command.txt"
if ! "${cmd[@]}" > "$out/aapt.log" 2>&1; then
  echo "aapt failed; command in $out/aapt-command.txt; output:" >&2
  cat "$out/aapt.log" >&2
  exit 1
fi
# aapt prints nothing on a clean run: show any warnings.
if [ -s "$out/aapt.log" ]; then cat "$out/aapt.log" >&2; fi
