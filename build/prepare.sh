#!/usr/bin/env bash
# First of the two Maven runs (DEPENDENCIES.md: AARs can't be on a class path in the same run):
# copies the AARs of build/aars.xml, merges their classes (and the jars they bring that pom.xml
# does not declare) into target/aar/aars.jar, links the app's resources with theirs through
# Debian's aapt into R classes and target/resources.ap_, and writes Robolectric's test config.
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
    # This aapt takes <item type="id"> but not the newer <id> tag.
    [ -d "$out/$name/res/values" ] && sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' "$out/$name"/res/values/*.xml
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
# Link the resources: one R per library package that has resources.
gen=target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen" target/test-config/com/android/tools
res=(-S src/main/res)
pkgs=()
for dir in "$out"/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  --extra-packages "$extra" -I "$framework" -J "$gen" -F target/resources.ap_
cat > target/test-config/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$root/target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=dalvinex.anonymous.chat
PROPS
