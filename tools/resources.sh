#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied
# to target/aars, puts their classes into target/classes, and packs the app's and the libraries'
# resources and the assets with aapt into target/resources.ap_, writing R.java for the app and for
# each library package.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
res=()
pkgs=()
mkdir -p $t/classes $t/aar $t/generated-sources/r
for aar in $t/aars/*.aar; do
    d=$t/aar/$(basename "$aar" .aar)
    rm -rf "$d"
    unzip -qo "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then
        unzip -qo "$d/classes.jar" -d $t/classes
    fi
    if [ -d "$d/res" ]; then
        res+=(-S "$d/res")
    fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
