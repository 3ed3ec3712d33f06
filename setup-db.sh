#!/usr/bin/env bash
# Installs MariaDB from Debian's packages where it is missing, starts it, creates the database and
# the user that src/main/resources/jdbc.properties names, and loads the schema.
set -eu
export PATH="$PATH:/usr/sbin:/sbin"
cd "$(dirname "$0")"
props=src/main/resources/jdbc.properties
prop() { sed -n "s/^$1=//p" "$props"; }
url=$(prop jdbc.url)
db=${url##*/}
db=${db%%\?*}
user=$(prop jdbc.username)
password=$(prop jdbc.password)

if ! command -v mariadbd >/dev/null 2>&1; then
	apt-get update -q
	DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
	service mariadb start
fi
mariadb <<SQL
CREATE DATABASE IF NOT EXISTS \`$db\`;
CREATE USER IF NOT EXISTS '$user'@'localhost' IDENTIFIED BY '$password';
GRANT ALL PRIVILEGES ON \`$db\`.* TO '$user'@'localhost';
SQL
mariadb "$db" < src/main/resources/schema.sql
echo "MariaDB is up with database $db"
