#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (run by exec-maven-plugin in generate-sources).
#
#   android-prep.sh <basedir> <build-dir> <app-java-package>
#
# Input (written by maven-dependency-plugin:build-classpath, nearest dependency first):
#   <build-dir>/android/aar-main.path   AAR files of compile+runtime scope
#   <build-dir>/android/aar-test.path   AAR files of all scopes (test-only = this minus main)
# Output:
#   <build-dir>/android/aar/<name>/      each AAR unpacked (res/ sanitized for aapt1)
#   <build-dir>/classes/                 classes.jar + libs/*.jar of every main AAR
#   <build-dir>/test-classes/            classes.jar + libs/*.jar of every test-only AAR
#   <build-dir>/generated-sources/r/     R.java for the app package and every AAR package
#   <build-dir>/android/resources.ap_    resource APK (resources.arsc + compiled XML + manifest)
#   <build-dir>/generated-test-resources/robolectric/com/android/tools/test_config.properties
#
# Env: AAPT (default aapt), ANDROID_JAR (default Debian framework-res.apk),
#      AAPT_DROP_V30_RES=1 drops res/*-v30.. dirs of AARs (needed for material >= 1.6: @android:color/system_*).
set -euo pipefail

base=$(cd "$1" && pwd); out=$(mkdir -p "$2" && cd "$2" && pwd); pkg=$3
AAPT=${AAPT:-aapt}
ANDROID_JAR=${ANDROID_JAR:-/usr/share/android-framework-res/framework-res.apk}
a=$out/android
manifest=$base/src/main/AndroidManifest.xml

command -v unzip >/dev/null || { echo "android-prep: unzip not found (apt-get install unzip)" >&2; exit 1; }
command -v "$AAPT" >/dev/null || { echo "android-prep: '$AAPT' not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$ANDROID_JAR" ] || { echo "android-prep: $ANDROID_JAR missing (apt-get install android-framework-res)" >&2; exit 1; }
[ -f "$manifest" ] || { echo "android-prep: $manifest missing" >&2; exit 1; }

unzip_to() { # zip dest [unzip args...]
  mkdir -p "$2"; unzip -qo "$1" "${@:3}" -d "$2"
}

# aapt1 (Android 10) cannot read some AAPT2-era resource syntax found in AARs. Rewrite it in place.
sanitize_res() { # res-dir
  local r=$1
  # values: <id name="x"/> -> <item type="id" name="x"/>            (lifecycle, savedstate: "Found tag id where item is expected")
  #         <attr name="android:x" format="..."/> in a styleable -> no format (constraintlayout: "android:translationX has already been defined")
  #         <dimen name="x">30%</dimen> -> fraction-typed dimen item    (material 1.6: "Fraction types not allowed")
  find "$r" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  # other XML: forward reference to an id declared later in the same file (material 1.6 layouts)
  find "$r" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  if [ "${AAPT_DROP_V30_RES:-0}" = 1 ]; then
    find "$r" -mindepth 1 -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
  fi
}

stamp_new=$( { cat "$a/aar-main.path" "$a/aar-test.path"; sha1sum "$0" "$base/tools/Relocate.java"; echo "${AAPT_DROP_V30_RES:-0} ${ANDROID_LIB_R:-}"; } | sha1sum | cut -c1-40)
stamp_old=$(cat "$a/aar.stamp" 2>/dev/null || true)

fresh=0   # re-unpack when the AAR set or this script changed, or target/classes was wiped
if [ "$stamp_new" != "$stamp_old" ] || [ ! -f "$out/classes/.android-prep" ] || [ ! -f "$out/test-classes/.android-prep" ]; then fresh=1; fi
if [ "$fresh" = 1 ] && [ -f "$a/unpacked-classes.txt" ]; then   # drop classes of the previous AAR set
  (cd "$out" && xargs -d '\n' rm -f < "$a/unpacked-classes.txt") || true
fi
if [ "$fresh" = 1 ]; then rm -rf "$a/aar"; : > "$a/unpacked-classes.txt"; fi
res_args=(); pkgs=(); declare -A libtxt   # library package -> its R.txt file(s)
process_list() { # list-file class-dest
  local f n d
  for f in $(tr ':' ' ' < "$1"); do
    n=$(basename "$f" .aar); d=$a/aar/$n
    if [ "$fresh" = 1 ]; then
      unzip_to "$f" "$d"
      # AARs built before AndroidX: point their support-library references at AndroidX (as jetifier does)
      case "$n" in dagger-android*-2.16|picasso-*) java "$base/tools/Relocate.java" "$d/classes.jar" ;; esac
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] || continue
        unzip_to "$j" "$2"
        unzip -Z1 "$j" | grep -v '/$' | sed "s#^#$(basename "$2")/#" >> "$a/unpacked-classes.txt"
      done
      [ -d "$d/res" ] && sanitize_res "$d/res"
    fi
    [ -d "$d/res" ] && res_args+=(-S "$d/res")
    # R.txt non-empty => the library's code uses <its package>.R => generate that R class too
    if [ -s "$d/R.txt" ]; then
      local p; p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      pkgs+=("$p"); libtxt[$p]="${libtxt[$p]:-} $d/R.txt"
    fi
  done
}

mkdir -p "$a/aar" "$out/classes" "$out/test-classes"
tr ':' '\n' < "$a/aar-main.path" | sort > "$a/aar-main.sorted"
tr ':' '\n' < "$a/aar-test.path" | grep -vxF -f "$a/aar-main.sorted" | paste -sd: > "$a/aar-testonly.path" || true
process_list "$a/aar-main.path" "$out/classes"
process_list "$a/aar-testonly.path" "$out/test-classes"
echo "$stamp_new" > "$a/aar.stamp"; touch "$out/classes/.android-prep" "$out/test-classes/.android-prep"

extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx "$pkg" | sort -u | paste -sd: || true)
# Library R classes. Default "filtered" (what AGP does): each library's R holds only the symbols of its own
# R.txt, with the final ids from the app's R.txt. "full" = aapt --extra-packages: every R class holds all
# ~5000 symbols (simpler, but 28 x 2 MB of R.java here, +4.6 s javac).
LIB_R=${ANDROID_LIB_R:-filtered}
extra_args=(); [ "$LIB_R" = full ] && [ -n "$extra" ] && extra_args=(--extra-packages "$extra")
app_res=(); [ -d "$base/src/main/res" ] && app_res=(-S "$base/src/main/res")
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

# Skip aapt when neither the AAR set nor the app's manifest/res/assets changed: an untouched R.java lets
# maven-compiler-plugin skip recompiling.
in_hash=$( { echo "$stamp_new $pkg"; for p in "$manifest" "$base/src/main/res" "$base/src/main/assets"; do if [ -e "$p" ]; then find "$p" -type f -printf '%p %s %T@\n'; fi; done | sort; } | sha1sum | cut -c1-40)
if [ "$in_hash" = "$(cat "$a/aapt.stamp" 2>/dev/null || true)" ] && [ -f "$a/resources.ap_" ] && [ -d "$out/generated-sources/r" ]; then
  echo "android-prep: resources up to date"; exit 0
fi
rm -f "$a/aapt.stamp"
rm -rf "$out/generated-sources/r"; mkdir -p "$out/generated-sources/r"
# -S order = precedence (first wins): app res, then AARs nearest-first (dependency:build-classpath order)
if ! "$AAPT" package -f -m --auto-add-overlay \
      -M "$manifest" "${app_res[@]}" "${res_args[@]}" "${assets[@]}" \
      -I "$ANDROID_JAR" \
      "${extra_args[@]}" \
      -J "$out/generated-sources/r" --output-text-symbols "$a" \
      -F "$a/resources.ap_" > "$a/aapt.log" 2>&1; then
  grep -iE 'error|not found' "$a/aapt.log" | head -40 >&2
  echo "android-prep: aapt failed, full log: $a/aapt.log" >&2
  exit 1
fi

if [ "$LIB_R" = filtered ]; then
  for p in "${!libtxt[@]}"; do
    [ "$p" = "$pkg" ] && continue
    mkdir -p "$out/generated-sources/r/${p//.//}"
    # shellcheck disable=SC2086
    cat ${libtxt[$p]} | awk -v pkg="$p" '
      FILENAME == "-" { want[$2 " " $3] = 1; next }
      ($2 " " $3) in want {
        if (!($2 in body)) types[++nt] = $2
        if ($1 == "int[]") { v = $0; sub(/^[^{]*[{]/, "", v); sub(/[}].*$/, "", v)
                             body[$2] = body[$2] "    public static final int[] " $3 " = {" v "};\n" }
        else               { body[$2] = body[$2] "    public static final int " $3 " = " $4 ";\n" }
      }
      END {
        print "/* Generated by android-prep.sh: symbols of this library'"'"'s R.txt, ids from the app R.txt. */"
        print "package " pkg ";\n\npublic final class R {\n  private R() {}"
        for (i = 1; i <= nt; i++) { t = types[i]; print "  public static final class " t " {\n    private " t "() {}"; printf "%s", body[t]; print "  }" }
        print "}"
      }' - "$a/R.txt" > "$out/generated-sources/r/${p//.//}/R.java"
  done
fi

cfg=$out/generated-test-resources/robolectric/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$a/resources.ap_
android_custom_package=$pkg
EOF
echo "$in_hash" > "$a/aapt.stamp"
echo "android-prep: $(( ${#res_args[@]} / 2 )) AAR res dirs, R for $pkg + $(tr ':' '\n' <<<"$extra" | grep -c .) library packages ($LIB_R) -> $a/resources.ap_"
