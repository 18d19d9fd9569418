#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs, puts their classes beside the
# app's, and lets Debian's aapt build R for the app and every AAR package, and target/resources.ap_.
set -euo pipefail
T=$1
B=$(cd "$(dirname "$0")/.." && pwd)
rm -rf "$T/aar" "$T/ids"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/ids/values"

unpack() { # $1 the aar, $2 where its classes go
  local d="$T/aar/$(basename "$1" .aar)"
  mkdir -p "$d" && unzip -qo "$1" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
  done
}

res=() pkgs=() ids=()
for a in "$T"/aars/*.aar; do
  unpack "$a" "$T/classes"
  d="$T/aar/$(basename "$a" .aar)"
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ "$p" != androidx.viewpager ]; then pkgs+=("$p"); fi
  if [ -d "$d/res" ]; then
    # aapt v1 knows neither <id name=".."/> nor a format on a redeclared android: attribute
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    res+=(-S "$d/res")
  fi
  if [ -f "$d/R.txt" ]; then ids+=($(awk '$2 == "id" {print $3}' "$d/R.txt")); fi
done
for a in "$T"/test-aars/*.aar; do
  if [ ! -f "$T/aars/$(basename "$a")" ]; then unpack "$a" "$T/test-classes"; fi
done

# material's layouts name @id/x before any @+id/x: declare every AAR id in a last, lowest res dir
{
  echo '<resources>'
  printf '%s\n' "${ids[@]}" | sort -u | sed 's#.*#<item type="id" name="&"/>#'
  echo '</resources>'
} > "$T/ids/values/ids.xml"

aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$B/src/main/res" "${res[@]}" -S "$T/ids" -A "$B/src/main/assets" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
