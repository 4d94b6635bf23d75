#!/usr/bin/env bash
# Links src/main/res with the resources of every AAR into one resource table (Debian's aapt),
# writes R for the app and for every library package with the ids of that table, puts each
# AAR's classes into target/classes, and points Robolectric at the linked resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
for aar in $T/aar-files/*.aar; do
  d=$T/aars/$(basename "$aar" .aar)
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"; fi
done
mkdir -p $T/classes $T/aar-res $T/generated-sources/r $T/robolectric-config/com/android/tools

stamp=$T/classes/.aar-classes
if [ ! -f $stamp ] || [ -n "$(find $T/aars -newer $stamp -name classes.jar | head -1)" ]; then
  for jar in $T/aars/*/classes.jar $T/aars/*/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 'META-INF/versions/*'
  done
  touch $stamp
fi

# Debian's aapt predates five aapt2 forms the AARs use: <id> tags, <macro> values, <dimen>
# fractions,
# android: attributes given a format inside a declare-styleable, and ids used in a layout
# before the view that declares them. They are written in the old forms.
fix_aapt2_only() {
  python3 - "$1" <<'PY'
import os, re, sys
files = [os.path.join(d, f) for d, _, fs in os.walk(sys.argv[1]) for f in fs if f.endswith(".xml")]
macro = re.compile(r'\s*<macro name="([^"]+)">([^<]*)</macro>')
macros = {}
for f in files:
    macros.update(macro.findall(open(f, encoding="utf-8").read()))
for f in files:
    text = open(f, encoding="utf-8").read()
    new = macro.sub("", text)
    new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
    new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
    new = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', new)
    new = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], new)
    if "/layout" in f:
        new = new.replace('="@id/', '="@+id/')
    if new != text:
        open(f, "w", encoding="utf-8").write(new)
PY
}

packages=(tv.lanrovia.hbx.sdk fi.lanrovia.hbx.mediaplayer com.telvinex.vo_osmpsdk)
res_args=(-S src/main/res)
for d in $T/aars/*/; do
  name=$(basename "$d")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    out=$T/aar-res/$name
    if [ ! -d "$out" ] || [ "$d/res" -nt "$out" ]; then
      rm -rf "$out"; mkdir -p "$out"
      # The framework table aapt links against is Android 10's: folders for later API levels
      # and the one later attribute (android:lStar) the AndroidX colour lists use stay out.
      for sub in "$d"/res/*/; do
        q=$(basename "$sub")
        if [[ "$q" =~ -v([0-9]+)$ ]] && [ "${BASH_REMATCH[1]}" -gt 29 ]; then continue; fi
        cp -r "$sub" "$out/"
      done
      { grep -rl "android:lStar" "$out" || true; } | xargs -r sed -i "/android:lStar/d"
      fix_aapt2_only "$out"
    fi
    res_args+=(-S "$out")
  fi
done
mkdir -p $T/aapt-r
aapt package -f --auto-add-overlay --non-constant-id --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -I $FRAMEWORK \
  -J $T/aapt-r -F $T/resources.ap_

# This aapt writes every package's R to one path, so the app's R is copied into each package.
# It has no navigation resource type either: the graph lies in res/xml and R.navigation names
# the same resource.
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
app_r=$(find $T/aapt-r -name R.java | head -1)
nav=$(python3 - "$app_r" <<'PY'
import re, sys
xml = re.search(r"class xml \{(.*?)\}", open(sys.argv[1]).read(), re.S).group(1)
print("".join("        public static int %s=%s;\n" % m for m in re.findall(r"int (subgraphs)=(0x[0-9a-f]+);", xml)))
PY
)
# android:lStar (API 31) was left out of the AARs' resources above, but androidx.core reads the
# styleable index R.styleable.ColorStateListItem_android_lStar: the attribute goes back into that
# styleable, by its framework id, in sorted place.
python3 - "$app_r" <<'PY'
import re, sys
text = open(sys.argv[1]).read()
array = re.search(r"int\[\] ColorStateListItem = \{([^}]*)\}", text)
ids = [i.strip() for i in array.group(1).split(",") if i.strip()]
lstar = "0x0101055c"
ids = sorted(ids + [lstar], key=lambda i: int(i, 16))
at = ids.index(lstar)
text = text[:array.start(1)] + "\n            " + ", ".join(ids) + "\n        " + text[array.end(1):]
text = re.sub(r"public static int ColorStateListItem_(\w+) = (\d+);",
              lambda m: "public static int ColorStateListItem_%s = %d;" % (m.group(1), int(m.group(2)) + (int(m.group(2)) >= at)), text)
text = text.replace("public static int ColorStateListItem_alpha =",
                    "public static int ColorStateListItem_android_lStar = %d;\n        public static int ColorStateListItem_alpha =" % at, 1)
open(sys.argv[1], "w").write(text)
PY
for pkg in fi.lanrovia.hbx.api.client "${packages[@]}"; do
  dir=$T/generated-sources/r/${pkg//.//}
  [ -f "$dir/R.java" ] && continue
  mkdir -p "$dir"
  { sed -n '1,/^public final class R {/p' "$app_r" | sed "s/^package .*;/package $pkg;/"
    printf '    public static final class navigation {\n%s\n    }\n' "$nav"
    sed '1,/^public final class R {/d' "$app_r"; } > "$dir/R.java"
done

root=$(pwd)
cat > $T/robolectric-config/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=fi.lanrovia.hbx.api.client
PROPS
