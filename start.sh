#!/usr/bin/env bash
# Builds the app and starts it under Robolectric; each line of standard input is one call of the
# game (see README.md).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile >&2
exec java -cp "target/classes:target/test-classes:target/monitor/classes.jar:$(cat target/classpath.txt)" \
  com.zalrovo.wordlink.host.WordLinkStart
