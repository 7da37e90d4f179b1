#!/usr/bin/env bash
# Starts the app in Robolectric (its host here) against the backend stand-in and performs the steps
# given as arguments, printing each screen: see README.md, "Run the app".
set -euo pipefail
cd "$(dirname "$0")/../.."
steps=$(mktemp)
trap 'rm -f "$steps"' EXIT
printf '%s\n' "$@" > "$steps"
mvn -B -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false -Drun.args="-Dsteps.file=$steps" | sed "s/\x1b\[[0-9;]*m//g"
