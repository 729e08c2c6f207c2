#!/usr/bin/env bash
# Stand-in for runs here: starts a one-node Apache Kafka 3.1.0 (KRaft mode) on localhost:9092, from Maven Central.
# Usage: bash stubs/kafka/start.sh [work directory, default /tmp/trusty-kafka]
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
dir="${1:-/tmp/trusty-kafka}"
mkdir -p "$dir"
mvn -q -B -f "$here/pom.xml" dependency:copy-dependencies -DoutputDirectory="$dir/lib"
cat > "$dir/server.properties" <<PROPS
process.roles=broker,controller
node.id=1
controller.quorum.voters=1@localhost:9093
listeners=PLAINTEXT://localhost:9092,CONTROLLER://localhost:9093
controller.listener.names=CONTROLLER
log.dirs=$dir/data
offsets.topic.replication.factor=1
transaction.state.log.replication.factor=1
transaction.state.log.min.isr=1
group.initial.rebalance.delay.ms=0
PROPS
kafka() { java -cp "$dir/lib/*" "$@"; }
kafka kafka.tools.StorageTool format --ignore-formatted -c "$dir/server.properties" \
    -t "$(kafka kafka.tools.StorageTool random-uuid 2> /dev/null)" > /dev/null 2>&1
nohup java -cp "$dir/lib/*" kafka.Kafka "$dir/server.properties" > "$dir/kafka.log" 2>&1 &
for _ in $(seq 60); do
    (echo > /dev/tcp/localhost/9092) 2> /dev/null && echo "Kafka listens on localhost:9092 (log: $dir/kafka.log)" && exit 0
    sleep 1
done
echo "Kafka did not start; see $dir/kafka.log" >&2
exit 1
