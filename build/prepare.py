#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Copies src/main/java into target/src, leaving out the entries of pom.xml's <sources.left.out>
   (passed in LEFT_OUT, one "area: path" per line; "area: !path" keeps a file of a left-out
   folder), and adds stubs/ beside it.
2. Unpacks the AARs that maven-dependency-plugin copied into target/aar: classes into target/classes,
   res/ and the manifest into target/aarx/<name>, with two fixes so aapt 1 reads them. A stand-in
   library's resources (stubs/<name>/ with AndroidManifest.xml and res/) join the same way.
3. Pins resource ids where aapt 1 allows it: every resource that src/main/res defines gets the id
   the tree's R.java files give it (target/gen-res/values/public.xml), but attr, which aapt 1 puts
   first (type 0x01), and what the tree gives type 0x01 (anim); @+id/ ids are declared as values.
4. Runs aapt: the resource table target/resources.ap_, its symbols (target/R.txt) and the
   libraries' R classes (target/gen-r). aapt's R of the manifest package is dropped.
5. The app's R: the copies of the tree's R.java files in target/src take their numbers from the
   table, by type and name (styleable arrays and indexes included); a field the table lacks keeps
   the tree's number.
6. Writes Robolectric's test_config.properties.
"""
import glob
import os
import re
import shutil
import subprocess
import zipfile

T = "target"
RES = "src/main/res"
MANIFEST = "src/main/AndroidManifest.xml"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def copy_sources():
    out = os.path.join(T, "src")
    shutil.rmtree(out, ignore_errors=True)
    shutil.copytree("src/main/java", out)
    kept = []
    for line in os.environ.get("LEFT_OUT", "").splitlines():
        path = line.split(":", 1)[-1].strip()
        if path.startswith("!"):
            kept.append(path[1:].strip())
            continue
        if not path:
            continue
        for p in glob.glob(os.path.join(out, path)):
            shutil.rmtree(p) if os.path.isdir(p) else os.remove(p)
    # "area: !path" brings back a file of a folder that is still left out
    for path in kept:
        for p in glob.glob(os.path.join("src/main/java", path)):
            dest = os.path.join(out, os.path.relpath(p, "src/main/java"))
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copy(p, dest)
    if os.path.isdir("stubs/main"):
        shutil.copytree("stubs/main", out, dirs_exist_ok=True)


def unpack_aars():
    shutil.rmtree(os.path.join(T, "aarx"), ignore_errors=True)
    os.makedirs(os.path.join(T, "classes"), exist_ok=True)
    dirs = []
    for aar in sorted(glob.glob(os.path.join(T, "aar", "*.aar"))):
        d = os.path.join(T, "aarx", os.path.basename(aar)[:-4])
        with zipfile.ZipFile(aar) as z:
            for n in z.namelist():
                if n.startswith("res/") or n in ("AndroidManifest.xml", "classes.jar"):
                    z.extract(n, d)
        jar = os.path.join(d, "classes.jar")
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for n in z.namelist():
                    if not n.startswith("META-INF/") or n.endswith(".kotlin_module"):
                        z.extract(n, os.path.join(T, "classes"))
        for f in glob.glob(os.path.join(d, "res", "**", "*.xml"), recursive=True):
            s = open(f, encoding="utf-8").read()
            s2 = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            s2 = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", s2)
            if s2 != s:
                open(f, "w", encoding="utf-8").write(s2)
        dirs.append(d)
    return dirs


def tree_ids():
    """(type, field name) -> id, from every R.java file of the tree."""
    ids = {}
    for f in glob.glob("src/main/java/**/R.java", recursive=True):
        cls = None
        for line in open(f, encoding="utf-8"):
            m = re.search(r"class (?:R\$)?(\w+)", line)
            if m:
                cls = m.group(1)
            m = re.search(r"static (?:final )?int (\w+) = (-?\d+|0x[0-9a-fA-F]+);", line)
            if m and cls:
                ids[(cls, m.group(1))] = int(m.group(2), 0)
    return ids


VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "bool": "bool",
              "integer": "integer", "plurals": "plurals", "array": "array", "string-array": "array",
              "integer-array": "array", "attr": "attr", "fraction": "fraction"}


def defined_resources():
    """(type, name) of every resource src/main/res defines, and the @+id names of its files."""
    found, new_ids = set(), set()
    for d in sorted(os.listdir(RES)) if os.path.isdir(RES) else []:
        kind = d.split("-")[0]
        for f in glob.glob(os.path.join(RES, d, "*")):
            if kind != "values":
                found.add((kind, os.path.basename(f).split(".")[0]))
            if f.endswith(".xml"):
                s = open(f, encoding="utf-8").read()
                new_ids.update(re.findall(r'@\+id/(\w+)', s))
                if kind == "values":
                    for tag, name in re.findall(r'<([\w-]+)\s+name="([^"]+)"', s):
                        if tag in VALUE_TAGS:
                            found.add((VALUE_TAGS[tag], name))
                    for typ, name in re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', s):
                        found.add((typ, name))
                    for name, typ in re.findall(r'<item\s+name="([^"]+)"\s+type="(\w+)"', s):
                        found.add((typ, name))
    found.update(("id", n) for n in new_ids)
    return found, new_ids


def pin_ids():
    ids = tree_ids()
    found, new_ids = defined_resources()
    values = os.path.join(T, "gen-res", "values")
    shutil.rmtree(os.path.join(T, "gen-res"), ignore_errors=True)
    os.makedirs(values)
    lines = ['<item type="id" name="%s"/>' % n for n in sorted(new_ids)]
    for typ, name in sorted(found):
        key = (typ, re.sub(r"[.:]", "_", name))
        # aapt 1 needs attr as the package's first type (0x01): neither attr nor type 0x01 is pinned.
        if key in ids and not name.startswith("android:") and typ != "attr" and ids[key] >> 16 & 0xff != 1:
            lines.append('<public type="%s" name="%s" id="0x%08x"/>' % (typ, name, ids[key]))
    with open(os.path.join(values, "public.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n%s\n</resources>\n" % "\n".join(lines))


def run_aapt(aar_dirs):
    gen = os.path.join(T, "gen-r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    res_args, packages = [], []
    for d in aar_dirs:
        if os.path.isdir(os.path.join(d, "res")):
            res_args += ["-S", os.path.join(d, "res")]
        m = re.search(r'package="([^"]+)"', open(os.path.join(d, "AndroidManifest.xml")).read())
        packages.append(m.group(1))
    own = re.search(r'package="([^"]+)"', open(MANIFEST).read()).group(1)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id", "-M", MANIFEST,
           "-S", os.path.join(T, "gen-res"), "-S", RES, *res_args, "-I", FRAMEWORK, "-J", gen,
           "-F", os.path.join(T, "resources.ap_"), "--output-text-symbols", T]
    if os.path.isdir("src/main/assets"):
        cmd += ["-A", "src/main/assets"]
    if packages:
        cmd += ["--extra-packages", ":".join(sorted(set(packages) - {own}))]
    subprocess.run(cmd, check=True)
    shutil.rmtree(os.path.join(gen, *own.split(".")))


def table_r():
    """Rewrites the numbers of the R.java copies in target/src from aapt's R.txt."""
    table = {}
    for line in open(os.path.join(T, "R.txt"), encoding="utf-8"):
        m = re.match(r"int(\[\])? (\w+) (\w+) (.*)", line.strip())
        if m:
            value = m.group(4).strip("{} ")
            table[(m.group(2), m.group(3))] = ", ".join(str(int(v, 0)) for v in value.split(",") if v.strip())
    for f in glob.glob(os.path.join(T, "src", "**", "R.java"), recursive=True):
        cls = None
        out = []
        src = open(f, encoding="utf-8").read()
        for part in re.split(r"(class \w+|static (?:final )?int(?:\[\])? \w+ = [^;]*;)", src):
            m = re.match(r"class (?:R\$)?(\w+)", part)
            if m:
                cls = m.group(1)
            m = re.match(r"(static (?:final )?int(\[\])? (\w+) = )[^;]*;", part, re.S)
            if m and (cls, m.group(3)) in table:
                value = table[(cls, m.group(3))]
                part = "%s%s;" % (m.group(1), "{%s}" % value if m.group(2) else value)
            out.append(part)
        open(f, "w", encoding="utf-8").write("".join(out))


def test_config():
    d = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\n"
                % (os.path.abspath(os.path.join(T, "resources.ap_")), os.path.abspath(MANIFEST)))


if __name__ == "__main__":
    copy_sources()
    # Stand-in libraries with resources (stubs/<name>/AndroidManifest.xml + res/) join as AARs do.
    aars = unpack_aars() + sorted(os.path.dirname(m) for m in glob.glob("stubs/*/AndroidManifest.xml"))
    pin_ids()
    run_aapt(aars)
    table_r()
    test_config()
