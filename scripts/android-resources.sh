#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml). Unpacks the classes of each AAR that
# maven-dependency-plugin copied (main ones into target/classes, test-only ones into
# target/test-classes), then packages src/main/res with the AARs' resources through Debian's aapt.
# Every resource keeps the id that the first commit's R classes (com.example.R and
# androidx.compose.material3.R) give it, through a public.xml made from them; aapt writes the R
# classes of the other libraries, and the file that tells Robolectric where the package is.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
framework=/usr/share/android-framework-res/framework-res.apk
work=$t/aar-unpacked
gen=$t/generated-sources/r
rm -rf "$work" "$gen"
mkdir -p "$work/public/values" "$work/pass1" "$gen" "$t/classes" "$t/test-classes/com/android/tools"

res_args=()
packages=()
for aar in "$t"/aars/all/*.aar; do
  name=$(basename "$aar" .aar)
  dest=$t/test-classes
  if [[ -f $t/aars/main/$name.aar ]]; then dest=$t/classes; fi
  dir=$work/$name
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    # META-INF/*.kotlin_module stays: Kotlin finds top-level functions through it.
    if [[ -f $jar ]]; then unzip -qo "$jar" -d "$dest"; fi
  done
  if [[ -d $dir/res ]]; then
    # aapt v1 reads no <id name="x"/>, and API 29's framework has no android:lStar.
    find "$dir/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's# android:lStar="[^"]*"##g' -e 's#<attr name="android:lStar"[[:space:]]*/>##g' {} +
    res_args+=(-S "$dir/res")
  fi
  if [[ -s $dir/R.txt ]]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

aapt_package() {
  aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I "$framework" "$@"
}

# First pass: which resources exist, so that public.xml names only those.
aapt_package -S src/main/res "${res_args[@]}" -J "$work/pass1" --output-text-symbols "$work"
awk -v symbols="$work/R.txt" '
  BEGIN {
    while ((getline line < symbols) > 0) { split(line, f, " "); present[f[2] " " f[3]] = 1 }
    print "<resources>"
  }
  /static final class/ { type = $5 }
  /static int / {
    split($4, entry, "[=;]")
    if (!((type " " entry[1]) in present)) next
    name = entry[1]
    if (type == "style") gsub(/_/, ".", name)
    printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, name, entry[2]
  }
  END { print "</resources>" }
' src/main/java/com/example/R.java src/main/java/androidx/compose/material3/R.java \
  > "$work/public/values/public.xml"

aapt_package -S "$work/public" -S src/main/res "${res_args[@]}" -F "$t/resources.ap_" -J "$gen" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
# The first commit holds these two R classes itself.
rm -f "$gen/com/example/R.java" "$gen/androidx/compose/material3/R.java"
# androidx.core reads the attribute that was dropped above under its framework name.
sed -i -E 's/(public static final int ColorStateListItem_lStar=([0-9]+);)/\1 public static final int ColorStateListItem_android_lStar=\2;/' \
  "$gen/androidx/core/R.java"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.example
EOF
