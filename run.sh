#!/usr/bin/env bash
# Starts the Phase 2.01 experiment: ./run.sh [folder], folder "results" by default.
# Compiles the source into the folder, runs it there and leaves the files its README lists.
set -u
out=${1:-results}
name=DeterministicBlackjackPhase201
mkdir -p "$out" || exit 1
cp "$(dirname "$0")/src/main/java/$name.java" "$out/" || exit 1
cd "$out" || exit 1
if ! javac -encoding UTF-8 -d . "$name.java" 2> compile_errors.txt; then
  cat compile_errors.txt >&2; exit 1
fi
java -Dfile.encoding=UTF-8 -cp . "$name" > output.txt 2> runtime_errors.txt; rc=$?
cat output.txt
if [ "$rc" -ne 0 ]; then cat runtime_errors.txt >&2; fi
exit "$rc"
