#!/usr/bin/env bash
# Run by the pom in generate-sources: unpacks the AARs that Maven copied to target/aars (their classes
# into target/classes, or target/test-classes for test-only ones) and makes R and target/resources.apk
# with Debian's aapt over src/main/res and the libraries' resources.
set -euo pipefail
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar/ids/values $t/generated-sources/r $t/classes $t/test-classes
res=() pkgs=()
for a in $t/aars/test/*.aar; do
    n=$(basename "$a" .aar) out=$t/test-classes
    [ -e $t/aars/main/$n.aar ] && out=$t/classes
    d=$t/aar/$n
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d $out; done
    [ $out = $t/classes ] || continue
    [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        # aapt (v1) reads neither <id name=".."/> nor a format on a styleable's android: attr
        find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"[^/>]*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr[^>]*) format="[^"]*"([^>]*name="android:)#\1\2#g' \
            -e 's#(<attr[^>]*name="android:[^"]*")([^>]*) format="[^"]*"#\1\2#g' {} +
        res+=(-S "$d/res")
    fi
done
# layouts may name @id/x before any @+id/x: declare every id of the libraries once
{
    echo '<resources>'
    grep -rhoE '@\+id/[A-Za-z0-9_]+' $t/aar/*/res 2>/dev/null | sort -u | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'
    echo '</resources>'
} > $t/aar/ids/values/ids.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" -S $t/aar/ids \
    -J $t/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.apk
