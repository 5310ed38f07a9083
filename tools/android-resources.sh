#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs and apklibs that the dependency plugin copied,
# puts their classes where javac and surefire see them, and runs aapt over the app's res/ and
# theirs, so that R (the app's and each library's) and the resource apk for Robolectric exist.
# Usage: android-resources.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
target=$1; framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
libs=$target/android-libraries
unpacked=$libs/unpacked
mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res_args=(); packages=()
for scope_dir in "$libs"/*/; do
  scope=$(basename "$scope_dir")
  [ "$scope" = unpacked ] && continue
  case $scope in test) classes=$target/test-classes ;; *) classes=$target/classes ;; esac
  for lib in "$scope_dir"*.aar "$scope_dir"*.apklib; do
    [ -f "$lib" ] || continue
    name=$(basename "$lib"); name=${name%.*}
    dir=$unpacked/$name
    if [ ! -d "$dir" ] || [ "$lib" -nt "$dir" ]; then
      rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$lib" -d "$dir"
    fi
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
    [ "$scope" = test ] && continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=()
[ ${#packages[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res_args[@]}" "${extra[@]}" "${assets[@]}" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
