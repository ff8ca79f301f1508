#!/usr/bin/env bash
# The run command: builds, starts the stand-in catalogue server, and launches the app under
# Robolectric from its launcher activity (src/test/java/.../RunApp.java). Its arguments name views
# to tap one after another (allow / deny answer a system permission prompt). Each screen reached is
# printed and saved as a PNG under target/screens/.
set -euo pipefail
cd "$(dirname "$0")/.."
plain() { "$@" 2>&1 | sed 's/\x1b\[[0-9;]*m//g' | { grep -v '^\[Robolectric\] WARN' || true; }; }
plain mvn -q -B -DskipTests test-compile
java -cp target/classes standin.server.CatalogueServer 8089 stubs/standin/server &
server=$!
trap 'kill $server 2>/dev/null || true' EXIT
rm -rf target/screens
plain mvn -q -B surefire:test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false -Dtaps="$*"
