#!/usr/bin/env bash
# Unpacks every AAR that Maven copied to <target>/aars: its classes go onto the class path
# (<target>/classes), and aapt compiles its res together with the app's into one resources apk,
# writing R.java for the app and for each AAR's package into <gen-dir>.
set -euo pipefail
target="$1"; gen="$2"
cd "$(dirname "$0")"
mkdir -p "$gen" "$target/classes" "$target/aar-res"
res_args=(); packages=()
for aar in "$target"/aars/*.aar; do
  dir="$target/aar-res/$(basename "$aar" .aar)"
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" --extra-packages "$extra" \
  -F "$target/resources.ap_"
