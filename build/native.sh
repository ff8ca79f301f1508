#!/bin/sh
# Builds the native library ads-lib (src/main/c/ads-lib.c) into target/native/libads-lib.so
# with the machine's gcc and the running JDK's JNI headers. Usage: sh build/native.sh
set -e
cd "$(dirname "$0")/.."
if [ -z "$JAVA_HOME" ]; then
    JAVA_HOME="$(dirname "$(dirname "$(readlink -f "$(which javac)")")")"
fi
mkdir -p target/native
gcc -shared -fPIC -O2 -Wall \
    -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o target/native/libads-lib.so src/main/c/ads-lib.c
