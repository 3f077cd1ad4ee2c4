#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars and target/test-aars, puts their classes
# beside the app's (target/classes) or on the tests' classpath (target/test-aar-classes), mends the
# three things in their resources that Debian's aapt 10 cannot read, and runs aapt once: it writes
# every R class (target/generated-sources/r) and the resources .ap_ that Robolectric loads
# (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-aar-classes" "$T/generated-sources/r"

unpack() {  # unpack AAR_DIR CLASSES_DIR
  for aar in "$1"/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$T/aar/$name"
    if [ -f "$T/aar/$name/classes.jar" ]; then
      unzip -q -o "$T/aar/$name/classes.jar" -d "$2" -x 'META-INF/*'
    fi
  done
}
unpack "$T/aars" "$T/classes"
unpack "$T/test-aars" "$T/test-aar-classes"

res_args=()
packages=()
for dir in "$T"/aar/*/; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -d "$dir/res" ] || continue
  find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
  find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  res_args+=(-S "$dir/res")
  # androidx.recyclerview.R is the first commit's own class (src/main/java): aapt makes no second one.
  [ "$pkg" = androidx.recyclerview ] || packages+=("$pkg")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$extra"
