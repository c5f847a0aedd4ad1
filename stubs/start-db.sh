#!/bin/bash
# Stand-in (stubs/) for the database server that stores the spatial values and the table
# sde.spatial_references: a throwaway PostgreSQL from Debian's packages, run as the postgres user
# (PostgreSQL refuses root) on 127.0.0.1, with database "spatial" and the schema of schema.sql.
# Does nothing when its server already runs. Settings: PGPORT (54329), PGDATA_DIR.
set -e
PORT="${PGPORT:-54329}"
DATA="${PGDATA_DIR:-/tmp/spatial-pg-$PORT}"
HERE="$(cd "$(dirname "$0")" && pwd)"

if [ -z "$(ls /usr/lib/postgresql/*/bin/initdb 2>/dev/null)" ]; then
    export DEBIAN_FRONTEND=noninteractive
    apt-get update -qq && apt-get install -y -qq postgresql >/dev/null
fi
BIN="$(dirname "$(ls -d /usr/lib/postgresql/*/bin/initdb | sort -V | tail -1)")"
as_pg() { if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi; }

if as_pg "$BIN/pg_ctl" -D "$DATA" status >/dev/null 2>&1; then
    exit 0
fi
if [ ! -f "$DATA/PG_VERSION" ]; then
    mkdir -p "$DATA"
    [ "$(id -u)" = 0 ] && chown postgres: "$DATA"
    as_pg "$BIN/initdb" -D "$DATA" -U postgres --auth=trust >/dev/null
fi
as_pg "$BIN/pg_ctl" -D "$DATA" -l "$DATA/server.log" -w \
    -o "-c listen_addresses=127.0.0.1 -p $PORT -k /tmp" start >/dev/null
as_pg "$BIN/psql" -h 127.0.0.1 -p "$PORT" -U postgres -q -tAc \
    "SELECT 1 FROM pg_database WHERE datname = 'spatial'" | grep -q 1 \
    || as_pg "$BIN/createdb" -h 127.0.0.1 -p "$PORT" -U postgres spatial
as_pg "$BIN/psql" -h 127.0.0.1 -p "$PORT" -U postgres -d spatial -q -v ON_ERROR_STOP=1 < "$HERE/schema.sql"
