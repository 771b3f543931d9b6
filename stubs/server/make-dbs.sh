#!/bin/sh
# Builds area.db and teachmaterial.db (binary test data of the local dev server, which stands in
# for the app's server) from the "areas" and "textbooks" rows of data.json, with Python's sqlite3
# module (values bound as parameters).
# Run once after changing those rows:  sh stubs/server/make-dbs.sh
set -e
cd "$(dirname "$0")/data/devserver"
rm -f area.db teachmaterial.db
python3 - <<'PY'
import json, sqlite3
d = json.load(open("data.json", encoding="utf-8"))
db = sqlite3.connect("area.db")
for t in ("area", "com_velvalin_dailyup_model_Area"):
    db.execute("CREATE TABLE %s (id INTEGER PRIMARY KEY, name TEXT, parent INTEGER, status INTEGER, areaCode TEXT,"
               " pinYin TEXT, cityId INTEGER, parentId INTEGER, level INTEGER)" % t)
    for a in d["areas"]:
        level = len(a["areaCode"]) // 3
        city = a["parent"] if level == 3 else a["id"]
        db.execute("INSERT INTO %s VALUES (?, ?, ?, 1, ?, ?, ?, ?, ?)" % t,
                   (a["id"], a["name"], a["parent"], a["areaCode"], a["pinYin"], city, a["parent"], level))
db.commit()
db.close()
db = sqlite3.connect("teachmaterial.db")
db.execute("CREATE TABLE dic_schoolbook (id INTEGER PRIMARY KEY, subject TEXT, schoolbook_name TEXT,"
           " educational INTEGER, s_sort INTEGER, sort INTEGER, all_sort INTEGER)")
for b in d["textbooks"]:
    db.execute("INSERT INTO dic_schoolbook VALUES (?, ?, ?, ?, ?, ?, ?)",
               (b["id"], b["subject"], b["name"], b["educational"], b["s_sort"], b["sort"], b["all_sort"]))
db.commit()
db.close()
PY
