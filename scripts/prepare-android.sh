#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied (their classes onto the class path,
# their res for aapt), then runs Debian's aapt to make R and the resource package Robolectric reads.
set -euo pipefail
base="$1"; target="$2"
aars="$target/aars"; out="$aars/unpacked"
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$out"
res_args=(); packages=()
for aar in "$aars"/main/*.aar "$aars"/test/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    scope=$(basename "$(dirname "$aar")")
    # An AAR also copied for main belongs to main only.
    if [ "$scope" = test ] && [ -e "$aars/main/$name.aar" ]; then continue; fi
    dir="$out/$name"
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    dest="$target/classes"; [ "$scope" = test ] && dest="$target/test-classes"
    if [ -f "$dir/classes.jar" ]; then
        # exit 11: a jar with nothing beside META-INF (support-v4 only gathers others)
        unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$dest" || [ $? -eq 11 ]
    fi
    if [ "$scope" = main ]; then
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"
