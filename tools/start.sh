#!/usr/bin/env bash
# Starts the backend stand-in, then MainActivity under Robolectric against it.
# Leaves out/main-screen.png (the main screen), out/app.log (the app's log), out/search.txt.
set -euo pipefail
cd "$(dirname "$0")/.."
PORT=${PORT:-8765}
mkdir -p out
mvn -B -ntp -q test-compile
REPO=$(mvn -B -q help:evaluate -Dexpression=settings.localRepository -DforceStdout 2>/dev/null | sed 's/\x1b\[[0-9;]*m//g')
java -cp "$REPO/com/google/code/gson/gson/2.11.0/gson-2.11.0.jar" stubs/backend/java/vfx/backend/Backend.java \
  "$PORT" stubs/backend/data.json > out/backend.log 2>&1 &
BACKEND=$!
trap 'kill $BACKEND 2>/dev/null || true' EXIT
for _ in $(seq 1 50); do grep -q "backend stand-in on" out/backend.log 2>/dev/null && break; sleep 0.2; done
VFX_BACKEND="http://127.0.0.1:$PORT/" mvn -B -ntp -q surefire:test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
cat out/search.txt
echo "main screen: out/main-screen.png   app log: out/app.log   backend log: out/backend.log"
