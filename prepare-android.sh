#!/usr/bin/env bash
# Run by Maven before compiling: fetches the AndroidX and other libraries listed in libraries.txt,
# unpacks their classes into target/classes, builds the resource APK and the R classes with aapt,
# and points Robolectric at them through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
# Redone whenever the library list, the manifest or the app resources change
[ -f $T/libs/done ] && [ -z "$(find libraries.txt src/main/AndroidManifest.xml src/main/res -newer $T/libs/done)" ] && exit 0
rm -rf $T/libs $T/libres $T/r && mkdir -p $T/libs $T/libres $T/r $T/classes/com/android/tools
{
  echo '<project><modelVersion>4.0.0</modelVersion><groupId>l</groupId><artifactId>l</artifactId><version>1</version><dependencies>'
  sed -E 's#^([^:]+):([^:]+):([^:]+)(:(aar))?$#<dependency><groupId>\1</groupId><artifactId>\2</artifactId><version>\3</version><type>\5</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>#;s#<type></type>##' libraries.txt
  echo '</dependencies></project>'
} > $T/libs/pom.xml
mvn -q -B -f $T/libs/pom.xml dependency:copy-dependencies -DoutputDirectory=$T/libs
for f in $T/libs/*.jar; do unzip -qo "$f" -d $T/classes || true; done
packages=() resdirs=()
for f in $T/libs/*.aar; do
  d=$T/libres/$(basename "$f" .aar)
  unzip -qo "$f" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes || true; done
  packages+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/res" ] || continue
  # aapt v1 knows neither bare <id> items nor resources newer than its framework
  rm -rf "$d"/res/*-v3[0-9]*
  find "$d/res" -name '*.xml' -exec sed -i 's#<id name=#<item type="id" name=#;s#</id>#</item>#;/android:lStar/d' {} +
  resdirs+=(-S "$d/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/r -F $T/resources.apk
app=$T/r/com/jydq/huicaiyinang/R.java
for p in $(printf '%s\n' "${packages[@]}" | sort -u); do
  [ "$p" = com.jydq.huicaiyinang ] && continue
  mkdir -p $T/r/${p//.//} && sed "1,/^package /s/^package .*/package $p;/" $app > $T/r/${p//.//}/R.java
done
javac -nowarn -d $T/classes $(find $T/r -name R.java)
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.jydq.huicaiyinang\n' \
  $T/resources.apk $PWD/src/main/AndroidManifest.xml > $T/classes/com/android/tools/test_config.properties
touch $T/libs/done
