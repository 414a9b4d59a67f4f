#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes in target/aar-classes, and
# links src/main/res with every AAR's res into R (app and library packages) and resources.ap_.
set -e
target=$1
res=''
pkgs=''
for aar in "$target"/aar/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && jar xf "$aar")
    [ -f "$d/classes.jar" ] && mkdir -p "$target/aar-classes" && (cd "$target/aar-classes" && jar xf "$d/classes.jar")
  fi
  if [ -d "$d/res" ]; then
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([a-z0-9_.]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" --extra-packages "${pkgs#:}"
