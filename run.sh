#!/bin/sh
# Builds the game and starts it in MicroEmulator at 240x320 with the JAD's properties.
set -e
cd "$(dirname "$0")"
mvn -B -q package -DskipTests dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile=target/cp.txt
exec java -cp "$(cat target/cp.txt):target/classes" org.microemu.app.Main --resizableDevice 240 320 \
    unnamed.CyberTactics --propertiesjad src/main/jad/CyberTactics.jad "$@"
