#!/usr/bin/env bash
# Run by Maven in generate-sources: opens the AARs that copy-dependencies put under target/aars,
# puts their classes on the class paths (the app's into target/classes, the test-only ones into
# target/test-classes) and compiles the app's resources with theirs, writing R for every package.
set -eu
cd "$(dirname "$0")"
t=$PWD/target
rm -rf "$t/aars/open"
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res=(); pkgs=()
for scope in main test; do
  for aar in "$t/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d=$t/aars/open/$(basename "$aar" .aar)
    mkdir -p "$d"; (cd "$d" && jar xf "$aar")
    out=$t/classes; [ $scope = test ] && out=$t/test-classes
    [ -f "$d/classes.jar" ] && (cd "$out" && jar xf "$d/classes.jar")
    [ $scope = main ] || continue
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  done
done
rm -rf "$t/classes/META-INF"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  -F "$t/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
