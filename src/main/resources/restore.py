#!/usr/bin/env python3
"""Puts back what a SimpleBackup zip holds. Stop the server first.

Usage: python3 plugins/SimpleBackup/restore.py plugins/SimpleBackup/Snapshots/<zip>

Each line of the zip's mapping.csv is "absolute path;relative name". The zip holds the target
under its file name (a folder's files lie under that name); it replaces what is at the path now.
"""
import os
import shutil
import sys
import zipfile


def extract(archive, entry, target):
    os.makedirs(os.path.dirname(target), exist_ok=True)
    with archive.open(entry) as source, open(target, "wb") as out:
        shutil.copyfileobj(source, out)


if len(sys.argv) != 2:
    sys.exit(__doc__)

with zipfile.ZipFile(sys.argv[1]) as archive:
    names = archive.namelist()
    for line in archive.read("mapping.csv").decode("utf-8").splitlines():
        path, relative = line.split(";", 1)
        name = os.path.basename(relative.rstrip("/"))
        if name + "/" in names:
            shutil.rmtree(path, ignore_errors=True)
            for entry in names:
                if entry.startswith(name + "/"):
                    target = os.path.join(path, entry[len(name) + 1:])
                    if entry.endswith("/"):
                        os.makedirs(target, exist_ok=True)
                    else:
                        extract(archive, entry, target)
        elif name in names:
            extract(archive, name, path)
        else:
            print("not in the backup: " + path)
            continue
        print("restored " + path)
