#!/usr/bin/env bash
# Run by the Maven build (generate-sources): puts each AAR's classes on the class path
# (the test-only androidx.test ones into target/test-classes), then has aapt make R for the
# app and every library package, and the resources apk that Robolectric reads.
set -e
T=target
rm -rf $T/aar $T/r
mkdir -p $T/aar $T/r $T/classes $T/test-classes/com/android/tools
RES=""; PKGS=""
for f in $T/aars/*.aar; do
	n=$(basename "$f" .aar); d=$T/aar/$n
	mkdir -p $d; unzip -qo "$f" -d $d
	case $n in androidx.test.*) out=$T/test-classes ;; *) out=$T/classes ;; esac
	for j in $d/classes.jar $d/libs/*.jar; do
		if [ -f "$j" ]; then unzip -qo "$j" -d $out -x 'META-INF/*'; fi
	done
	if [ $out = $T/classes ]; then
		if [ -d $d/res ]; then RES="$RES -S $d/res"; fi
		PKGS="$PKGS:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
	fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
	-A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
	--extra-packages "${PKGS#:}" -J $T/r -F $T/resources.ap_
echo "android_resource_apk=$(pwd)/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
