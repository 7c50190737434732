#!/bin/bash
# Build step run by Maven in generate-sources: unzips the AARs that maven-dependency-plugin copied
# (target/aar for the app, target/aar-test for the tests alone), puts their classes on the class
# path and runs Debian's aapt over src/main/res and their resources, for R and the resource apk.
set -e
cd "$(dirname "$0")/target"
res=() pkgs=()
for aar in aar/*.aar aar-test/*.aar; do
    classes=classes
    case $aar in
        aar-test/*) [ -f "aar/${aar#aar-test/}" ] && continue; classes=test-classes ;;
    esac
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q "$aar" -d "$dir"
    mkdir -p $classes
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $classes
    [ $classes = test-classes ] && continue
    # Library classes read their own R, which an AAR does not ship
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    [ -s "$dir/R.txt" ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
done
mkdir -p generated-sources/r
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
    -J generated-sources/r -F resources.ap_
