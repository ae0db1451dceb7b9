#!/usr/bin/env bash
# The start command (see README): runs the app in Robolectric through StartApp, without Maven once
# built, so that two launches can run at once against one stand-in. Arguments are JVM -D options;
# "standin" as the first argument starts the server stand-in alone instead.
set -euo pipefail
cd "$(dirname "$0")/.."
if [ ! -f target/test-classpath.txt ] || [ -n "${REBUILD:-}" ]; then
  mvn -q -B test-compile
  mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt -Dmdep.includeScope=test
fi
cp="target/test-classes:target/classes:$(cat target/test-classpath.txt)"
if [ "${1:-}" = standin ]; then
  shift
  exec java -cp "$cp" standin.StandInServer "$@"
fi
exec java -Drobolectric.usePreinstrumentedJars=false "$@" -cp "$cp" org.junit.runner.JUnitCore jp.co.bravino.sample.StartApp
