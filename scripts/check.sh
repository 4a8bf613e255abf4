#!/usr/bin/env bash
# Developer aid: links src/main/res with aapt and compiles every main source (src/main/java,
# stubs/libraries, the R classes) with javac into a temporary folder, printing aapt's and javac's
# errors; target/ is only read. Needs one `mvn -B generate-sources` and
# `mvn -B dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=compile` first.
cd "$(dirname "$0")/.." || exit 2
out=$(mktemp -d)
trap 'rm -rf "$out"' EXIT
python3 scripts/android_resources.py . "$out" || exit 1
[ "$1" = "--res" ] && exit 0
find src/main/java stubs/libraries "$out/generated-sources/r" -name '*.java' 2>/dev/null > "$out/sources.txt"
javac -nowarn -encoding UTF-8 -Xmaxerrs 100000 -proc:none -d "$out/classes" \
  -cp "$(cat target/classpath.txt):target/aar-classes" @"$out/sources.txt" 2>&1
