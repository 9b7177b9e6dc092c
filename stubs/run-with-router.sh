#!/usr/bin/env bash
# Starts the router stand-in (stubs/router/Router.java) for MODEL on 127.0.0.1 in the background,
# then the program, which connects there by default; stops the stand-in when the program ends.
# Router options follow the model; JAVA_OPTS adds JVM options and APP_ARGS switches for the
# program. Run from the project root, as root (ports 23 and 80), after `mvn package`.
set -u
model=${1:?usage: stubs/run-with-router.sh MODEL [router options]}
shift
java stubs/router/Router.java "$model" "$@" &
router=$!
trap 'kill $router 2>/dev/null' EXIT
for _ in $(seq 50); do
	(exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null && break
	sleep 0.2
done
java ${JAVA_OPTS:-} -jar target/dsl-config.jar ${APP_ARGS:-}
