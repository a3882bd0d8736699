#!/usr/bin/env bash
# Builds the app and runs its tests: build/prepare.sh (AARs, aapt), then Maven.
set -euo pipefail
cd "$(dirname "$0")/.."
build/prepare.sh
mvn -B -ntp test "$@"
