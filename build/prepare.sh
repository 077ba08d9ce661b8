#!/usr/bin/env bash
# Run by the pom (generate-sources): unpacks the aars' classes, makes R and the resource apk with
# aapt, writes Robolectric's test_config.properties, builds the native stand-ins in stubs/native and
# makes the stand-in server's TLS key and the trust store that lets the tests reach it.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
framework="$1"
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools" "$target/native"

for aar in "$target"/aar/*.aar; do
  [ -e "$aar" ] || continue
  unzip -qo "$aar" classes.jar -d "$target/aar/tmp" 2>/dev/null || continue
  unzip -qo "$target/aar/tmp/classes.jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || true
  rm -f "$target/aar/tmp/classes.jar"
done

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  -A "$base/src/main/assets" -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages com.dorrizo:com.teltetix

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
PROPS

java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
for c in "$base"/stubs/native/*.c; do
  [ -e "$c" ] || continue
  gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$target/native/lib$(basename "$c" .c).so" "$c"
done

if [ ! -e "$target/stub-trust.p12" ]; then
  rm -f "$target/stub-tls.p12"
  keytool -genkeypair -keystore "$target/stub-tls.p12" -storetype PKCS12 -storepass standin -alias standin \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin \
    -ext SAN=dns:backend.example,dns:uc.service.example,dns:devuc.service.example
  keytool -exportcert -keystore "$target/stub-tls.p12" -storepass standin -alias standin -file "$target/stub-tls.cer"
  keytool -importcert -noprompt -keystore "$target/stub-trust.p12" -storetype PKCS12 -storepass standin \
    -alias standin -file "$target/stub-tls.cer"
fi
