#!/usr/bin/env bash
# The one entry point: ./build.sh test [maven args] | ./build.sh compile | ./build.sh start [app://deeplink] [step ...]
# | ./build.sh search-example [SEARCH_KEY] [WORD]
# Installs what the build needs when it is missing (Debian's aapt and framework-res.apk), prepares the
# AARs, resources and source set (build/prepare.py), then runs Maven.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi
python3 build/prepare.py
goal="${1:-test}"; shift || true
case "$goal" in
  test)    exec mvn -B -Dstyle.color=never test "$@" ;;
  compile) exec mvn -B -Dstyle.color=never test-compile "$@" ;;
  start)   args=""; for a in "$@"; do case "$a" in *\"*) args+=" '$a'" ;; *) args+=" \"$a\"" ;; esac; done
           exec mvn -B -Dstyle.color=never -q test-compile exec:java -Dexec.classpathScope=test \
             -Dexec.mainClass=com.oblera.nmp.start.StartKt -Dexec.args="$args" ;;
  search-example) bash build/start-postgres.sh
           exec mvn -B -Dstyle.color=never -q test-compile exec:java -Dexec.classpathScope=test \
             -Dexec.mainClass=com.oblera.nmp.start.SearchCommonsExampleKt -Dexec.args="$*" ;;
  *) echo "usage: $0 test|compile|start|search-example [args]"; exit 2 ;;
esac
