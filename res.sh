#!/usr/bin/env bash
# Run by the Maven build (pom.xml) before compiling: unpacks each AAR that Maven copied to
# target/aar into its own folder, makes R and the resource package with Debian's aapt, lists the
# AARs' classes.jar for the class paths, and tells Robolectric where the resources are.
set -e
cd "$(dirname "$0")"
t=$PWD/target
res=() pkgs=() jars=()
for a in "$t"/aar/*.aar; do
  d=${a%.aar}
  rm -rf "$d" && unzip -qo "$a" -d "$d"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
  [ -f "$d/classes.jar" ] && jars+=("$d/classes.jar")
done
assets=()
for a in src/main/assets src/test/assets; do [ -d $a ] && assets+=(-A $a); done
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${assets[@]}" --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_"
(IFS=,; echo "aar.jars=${jars[*]}"; IFS=:; echo "aar.classpath=${jars[*]}") > "$t/aar/jars.properties"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<END
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.jalmevia.festustigers
END
