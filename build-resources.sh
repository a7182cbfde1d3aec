#!/usr/bin/env bash
# Maven's generate-sources step: puts each AAR's classes on the class path and runs Debian's aapt
# on the app's res/ and the AARs' res/, giving R for the app and the libraries, the resource apk
# and the config through which Robolectric loads the app's manifest, resources and assets.
set -euo pipefail
target=$1
aars=$target/aars
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res_args=() packages=()
for aar in "$aars"/*.aar; do
	dir=${aar%.aar}
	rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
	[ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
	if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
		# Debian's aapt (API 29) rejects these two forms in the AARs' values.
		find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -e '/android:lStar/d' \
			-e 's#<id name="\([^"]*\)"\s*/>#<item name="\1" type="id"/>#g' {} +
		res_args+=(-S "$dir/res")
		packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
	fi
done
root=$(pwd)
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${res_args[@]}" \
	--extra-packages "$(IFS=:; echo "${packages[*]}")" \
	-I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.apk"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_merged_assets=$root/src/main/assets
android_custom_package=com.allelor.isathub
PROPS
