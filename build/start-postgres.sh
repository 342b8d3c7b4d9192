#!/usr/bin/env bash
# Local PostgreSQL for the search commons tests (no.ralrizo.search.db): installs Debian's
# package when missing, starts its cluster on 127.0.0.1:5432 and makes the role and database
# "searchtest" (password "searchtest") that src/main/resources/commons-search-servers.ini names.
set -euo pipefail
if ! command -v pg_lsclusters >/dev/null; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql >/dev/null
fi
version=$(ls /usr/lib/postgresql | sort -n | tail -1)
pg_lsclusters -h | grep -q . || pg_createcluster "$version" main >/dev/null
cluster=$(pg_lsclusters -h | head -1 | awk '{print $1" "$2}')
pg_lsclusters -h | head -1 | grep -q online || pg_ctlcluster $cluster start
psql_as_postgres() { su postgres -c "psql -p $(pg_lsclusters -h | head -1 | awk '{print $3}') -v ON_ERROR_STOP=1 -tAc \"$1\""; }
for _ in $(seq 1 30); do psql_as_postgres "SELECT 1" >/dev/null 2>&1 && break; sleep 1; done
psql_as_postgres "SELECT 1 FROM pg_roles WHERE rolname='searchtest'" | grep -q 1 \
  || psql_as_postgres "CREATE ROLE searchtest LOGIN PASSWORD 'searchtest'" >/dev/null
psql_as_postgres "SELECT 1 FROM pg_database WHERE datname='searchtest'" | grep -q 1 \
  || psql_as_postgres "CREATE DATABASE searchtest OWNER searchtest" >/dev/null
