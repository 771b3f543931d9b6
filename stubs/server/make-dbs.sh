#!/bin/sh
# Builds area.db and teachmaterial.db (binary test data of the local dev server, which stands in
# for the app's server) from the "areas" and "textbooks" rows of data.json, with the sqlite3 CLI.
# Run once after changing those rows:  sh stubs/server/make-dbs.sh
set -e
cd "$(dirname "$0")/data/devserver"
rm -f area.db teachmaterial.db
python3 - <<'PY' | sqlite3 area.db
import json
d = json.load(open("data.json", encoding="utf-8"))
byid = {a["id"]: a for a in d["areas"]}
q = lambda s: "'" + str(s).replace("'", "''") + "'"
for t in ("area", "com_velvalin_dailyup_model_Area"):
    print("CREATE TABLE %s (id INTEGER PRIMARY KEY, name TEXT, parent INTEGER, status INTEGER, areaCode TEXT,"
          " pinYin TEXT, cityId INTEGER, parentId INTEGER, level INTEGER);" % t)
    for a in d["areas"]:
        level = len(a["areaCode"]) // 3
        city = a["parent"] if level == 3 else a["id"]
        print("INSERT INTO %s VALUES (%d, %s, %d, 1, %s, %s, %d, %d, %d);"
              % (t, a["id"], q(a["name"]), a["parent"], q(a["areaCode"]), q(a["pinYin"]), city, a["parent"], level))
PY
python3 - <<'PY' | sqlite3 teachmaterial.db
import json
d = json.load(open("data.json", encoding="utf-8"))
q = lambda s: "'" + str(s).replace("'", "''") + "'"
print("CREATE TABLE dic_schoolbook (id INTEGER PRIMARY KEY, subject TEXT, schoolbook_name TEXT,"
      " educational INTEGER, s_sort INTEGER, sort INTEGER, all_sort INTEGER);")
for b in d["textbooks"]:
    print("INSERT INTO dic_schoolbook VALUES (%d, %s, %s, %d, %d, %d, %d);"
          % (b["id"], q(b["subject"]), q(b["name"]), b["educational"], b["s_sort"], b["sort"], b["all_sort"]))
PY
