#!/usr/bin/env bash
# First of the two Maven runs (DEPENDENCIES.md: AARs can't be on a class path in the same run):
# copies the AARs of build/aars.xml, merges their classes (and the jars they bring that pom.xml
# does not declare) into target/aar/aars.jar, links the app's resources with theirs through
# Debian's aapt2 into R classes and target/resources.ap_, and writes Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$PWD
out=target/aar
framework=/usr/share/android-framework-res/framework-res.apk
if [ ! -f "$out/aars.jar" ] || [ build/aars.xml -nt "$out/aars.jar" ]; then
  rm -rf "$out" && mkdir -p "$out/dl" "$out/merged"
  # pom.xml declares these jars itself, at its own versions.
  mvn -B -q -f build/aars.xml dependency:copy-dependencies -DoutputDirectory="$root/$out/dl" \
    -DexcludeArtifactIds=kotlin-stdlib,kotlin-stdlib-jdk7,kotlin-stdlib-jdk8,kotlinx-coroutines-core,kotlinx-coroutines-core-jvm,kotlinx-coroutines-android,annotation,annotations,lifecycle-common,collection,core-common,paging-common,room-common,databinding-common,listenablefuture,concurrent-futures
  for aar in "$out"/dl/*.aar; do
    name=$(basename "$aar" .aar)
    mkdir -p "$out/$name"
    unzip -q -o "$aar" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml -d "$out/$name" 2>/dev/null || true
  done
  # Later jars do not overwrite classes already taken.
  for jar in "$out"/*/classes.jar "$out"/*/libs/*.jar "$out"/dl/*.jar; do
    [ -f "$jar" ] && unzip -q -n "$jar" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' 'module-info.class' -d "$out/merged" 2>/dev/null
  done
  (cd "$out/merged" && jar cf ../aars.jar .)
  rm -rf "$out/merged"
  # Robolectric's own AAR dependencies, for the tests' class path only.
  mkdir -p "$out/test"
  for a in androidx.test:monitor:1.8.0 androidx.test.espresso:espresso-idling-resource:3.7.0; do
    mvn -B -q dependency:copy -Dartifact=$a:aar -DoutputDirectory="$root/$out/dl-test"
  done
  for aar in "$out"/dl-test/*.aar; do
    unzip -q -o -p "$aar" classes.jar > "$out/test/$(basename "$aar" .aar | sed 's/-[0-9.]*$//').jar"
  done
fi
# Link the resources with aapt2 (its res/values/public.xml keeps the attribute ids that
# app/chat/ui/ThemeAttrs.java writes out): one R per library package that has resources.
gen=target/generated-sources/r
rm -rf "$gen" target/res && mkdir -p "$gen" target/res target/test-config/com/android/tools
overlays=()
pkgs=()
for dir in "$out"/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ -f "$dir/res.zip" ] || aapt2 compile --dir "$dir/res" -o "$dir/res.zip"
    overlays+=(-R "$dir/res.zip")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
aapt2 compile --dir src/main/res -o target/res/app.zip
extra=$(IFS=:; echo "${pkgs[*]}")
aapt2 link -o target/resources.ap_ -I "$framework" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${overlays[@]}" -R target/res/app.zip --java "$gen" --extra-packages "$extra"
cat > target/test-config/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$root/target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=dalvinex.anonymous.chat
PROPS
