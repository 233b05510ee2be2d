#!/bin/bash
# Builds the stand-in for the native library behind privelix.Env, which can't be had here.
# Usage: build.sh <output directory, e.g. target> <java.home>
# The file name is the one Env.reload_library() loads: "lib" + its libname + ".so". The libname is
# read from Env.java rather than written here.
set -euo pipefail

outdir=$1
javahome=$2
here=$(cd "$(dirname "$0")" && pwd)
envjava=$here/../../src/main/java/privelix/Env.java
src=$here/env_stub.c

libname=$(sed -n 's/^ *String libname = "\([^"]*\)";.*/\1/p' "$envjava")
if [ -z "$libname" ]; then
  echo "build.sh: no 'String libname = \"...\";' line in $envjava" >&2
  exit 1
fi
# The version in the name (its trailing <major>_<minor>) is what checkversion compares against.
namever=$(printf '%s\n' "$libname" | sed -n 's/.*[^0-9]\([0-9][0-9]*\)_\([0-9][0-9]*\)$/-DNAME_MAJOR=\1 -DNAME_MINOR=\2/p')

mkdir -p "$outdir"
out=$outdir/lib$libname.so
if [ -f "$out" ] && [ "$out" -nt "$src" ] && [ "$out" -nt "$0" ] && [ "$out" -nt "$envjava" ]; then
  exit 0
fi

# shellcheck disable=SC2086
gcc -shared -fPIC -O2 -Wall -Wextra -std=c99 -D_POSIX_C_SOURCE=200809L $namever \
  -I"$javahome/include" -I"$javahome/include/linux" \
  -o "$out" "$src" -Wl,--no-undefined -llapacke -lblas
