#!/usr/bin/env bash
# Compiles the app's resources with those of the AARs it uses: writes R.java (for the app's package and,
# through --extra-packages, for every package whose code imports an R) and the .ap_ that Robolectric reads.
# Also puts the AARs' classes where javac and surefire find them. Called by the pom (generate-sources).
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
aars="$target/aars"
mkdir -p "$aars" "$target/classes" "$target/empty-sourcepath" "$target/generated-sources/r"
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  [ "$aars/$name" -nt "$aar" ] || { rm -rf "$aars/$name"; unzip -qo "$aar" -d "$aars/$name"; }
done
for jar in "$aars"/*/classes.jar "$aars"/*/libs/*.jar; do
  [ -f "$jar" ] || continue
  case "$jar" in */androidx.test.monitor/*) continue ;; esac
  unzip -qo "$jar" -d "$target/classes"
done
res_args=() pkgs=(com.teldetra com.alrevel.common com.raltarel.smalltaiji mobi.brisatia.mobile.sdk.shared)
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] || continue
  case "$dir" in */androidx.test.monitor/) continue ;; esac
  res_args+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J "$target/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" $([ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets") \
  --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/app.ap_"
