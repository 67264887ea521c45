#!/bin/sh
# Builds the C stand-ins for the native libraries jniCyroRo and jniLibHydro into the folder given.
set -e
out=${1:-target/native}
mkdir -p "$out"
jh=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(which javac)")")")}
here=$(dirname "$0")
for lib in jniCyroRo jniLibHydro; do
  if [ -f "$here/$lib.c" ]; then
    gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" -o "$out/lib$lib.so" "$here/$lib.c" -lm
  fi
done
