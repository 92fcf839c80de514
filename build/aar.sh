#!/usr/bin/env bash
# Puts the AARs that Maven copied into target/aar on the class path (their classes.jar and libs/*.jar
# unpacked into target/classes) and runs Debian's aapt once: R for the app and library packages, and
# the resource .ap_ that Robolectric loads. Installs aapt and framework-res when the machine lacks them.
set -euo pipefail
target="$1"; jar="$2"; base="$(cd "$(dirname "$0")/.." && pwd)"
framework=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$framework" ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi
mkdir -p "$target/classes" "$target/exploded" "$target/generated-sources/r"
res_args=(); packages=()
for aar in "$target"/aar/*.aar; do
  dir="$target/exploded/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && "$jar" xf "$aar")
  fi
  for classes in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$classes" ] && (cd "$target/classes" && "$jar" xf "$classes")
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res"); packages+=("$pkg")
  elif [ -n "$pkg" ] && [ -n "$(unzip -l "$dir/classes.jar" 2>/dev/null | grep "${pkg//.//}/R\\$" || true)" ]; then
    packages+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res_args[@]}" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/app-resources.ap_"
