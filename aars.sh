#!/usr/bin/env bash
# Run by the build in target/: unpacks each AAR (aars/ for the app, test-aars/ for the tests),
# puts its classes into classes/ or test-classes/, and compiles the app's and the AARs' resources
# with aapt into R (generated-sources/r) and resources.apk. Arguments: project dir, framework-res.apk.
set -e
base=$1
for f in aars/*.aar test-aars/*.aar; do
  [ -f "$f" ] || continue
  d=$(dirname "$f")/$(basename "$f" .aar); out=classes
  case $f in test-*) out=test-classes;; esac
  mkdir -p $out; unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $out -x 'META-INF/*'; fi
  done
done
res=$(for d in aars/*/res; do echo "-S $d"; done)
pkgs=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' aars/*/AndroidManifest.xml | sort -u | paste -sd:)
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$2" \
  -J generated-sources/r -F resources.apk --extra-packages "$pkgs" -S "$base/src/main/res" $res
