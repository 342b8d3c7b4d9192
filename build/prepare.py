#!/usr/bin/env python3
"""Prepares what Maven needs before it starts (run by build.sh):
1. installs the tiny build extension that puts dependencies of type "aar" on the class path as jars;
2. writes each AAR's classes (and libs/*.jar) into the local repository as that artifact's jar,
   asking Maven itself which AARs the dependency graph holds;
3. the source set: target/prepared/java = src/main/java less the paths in build/left-out.txt
   (hard links), and prints how many first-commit files are compiled and left out;
   the README's "Left out" section is rewritten from that list;
4. resources: one resource APK built by Debian's aapt from src/main/res over the AARs' res/
   (with the mends aapt v1 needs), with the ids that the first-commit R.java files give pinned
   through a generated public.xml, and R classes for the packages the tree lacks."""
import hashlib, os, re, shutil, subprocess, sys, zipfile
from pathlib import Path

ROOT = Path(__file__).resolve().parent.parent
TARGET = ROOT / "target"
PREP = TARGET / "prepared"
SRC = ROOT / "src/main/java"
M2 = Path(os.environ.get("M2_REPO", Path.home() / ".m2/repository"))
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MVN = ["mvn", "-B", "-q", "-Dstyle.color=never"]


def log(*a):
    print("[prepare]", *a, flush=True)


# ---------------------------------------------------------------- 1. build extension
def install_extension():
    d = M2 / "local/build/aar-handler/1.0"
    jar = d / "aar-handler-1.0.jar"
    if jar.exists():
        return
    d.mkdir(parents=True, exist_ok=True)
    with zipfile.ZipFile(jar, "w") as z:
        z.writestr("META-INF/plexus/components.xml", """<component-set><components><component>
<role>org.apache.maven.artifact.handler.ArtifactHandler</role><role-hint>aar</role-hint>
<implementation>org.apache.maven.artifact.handler.DefaultArtifactHandler</implementation>
<configuration><type>aar</type><extension>jar</extension><language>java</language>
<addedToClasspath>true</addedToClasspath></configuration></component></components></component-set>""")
    (d / "aar-handler-1.0.pom").write_text(
        '<project><modelVersion>4.0.0</modelVersion><groupId>local.build</groupId>'
        '<artifactId>aar-handler</artifactId><version>1.0</version></project>')


# ---------------------------------------------------------------- 2. AARs
MISSING = re.compile(r"([\w.\-]+):([\w.\-]+):(?:jar|aar):([\w.\-]+)")


def art_dir(g, a, v):
    return M2 / g.replace(".", "/") / a / v


def aar_to_jar(g, a, v):
    d = art_dir(g, a, v)
    aar, jar = d / f"{a}-{v}.aar", d / f"{a}-{v}.jar"
    with zipfile.ZipFile(aar) as z, zipfile.ZipFile(jar, "w") as out:
        seen = set()
        names = ["classes.jar"] + [n for n in z.namelist() if n.startswith("libs/") and n.endswith(".jar")]
        for n in names:
            if n not in z.namelist():
                continue
            tmp = TARGET / "aar-tmp.jar"
            tmp.write_bytes(z.read(n))
            with zipfile.ZipFile(tmp) as inner:
                for e in inner.infolist():
                    if e.filename not in seen and not e.is_dir():
                        seen.add(e.filename)
                        out.writestr(e, inner.read(e))
            tmp.unlink()


def fetch_aars(coords):
    """Lets Maven download the named artifacts as AARs, then writes their jars."""
    d = TARGET / "aar-fetch"
    d.mkdir(parents=True, exist_ok=True)
    deps = "".join(
        f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>aar</type>"
        "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
        for g, a, v in coords)
    (d / "pom.xml").write_text(
        '<project><modelVersion>4.0.0</modelVersion><groupId>local.build</groupId><artifactId>aar-fetch</artifactId>'
        f'<version>1</version><dependencies>{deps}</dependencies></project>')
    r = subprocess.run(MVN + ["-f", str(d / "pom.xml"), "dependency:resolve"], capture_output=True, text=True)
    for g, a, v in coords:
        if not (art_dir(g, a, v) / f"{a}-{v}.aar").exists():
            sys.exit(f"[prepare] {g}:{a}:{v} is neither a jar nor an AAR that the registry serves\n{r.stdout[-3000:]}")
        aar_to_jar(g, a, v)
        log("AAR", f"{g}:{a}:{v}")


def resolve_classpath():
    """Writes target/classpath.txt (test scope), fetching AARs until Maven resolves everything."""
    cp = TARGET / "classpath.txt"
    stamp = TARGET / "classpath.stamp"
    h = hashlib.sha1((ROOT / "pom.xml").read_bytes()).hexdigest()
    if cp.exists() and stamp.exists() and stamp.read_text() == h:
        return cp.read_text().split(os.pathsep)
    for _ in range(8):
        r = subprocess.run(["mvn", "-B", "-Dstyle.color=never", "-f", str(ROOT / "pom.xml"), "dependency:build-classpath",
                                       "-Dmdep.includeScope=test", f"-Dmdep.outputFile={cp}"],
                           capture_output=True, text=True)
        if r.returncode == 0:
            stamp.write_text(h)
            return cp.read_text().split(os.pathsep)
        missing = sorted({m for m in MISSING.findall(r.stdout) if m[:2] != ("com.oblera", "nmp")
                          and not (art_dir(*m) / f"{m[1]}-{m[2]}.jar").exists()})
        if not missing:
            sys.exit("[prepare] Maven could not resolve the dependencies:\n" + r.stdout[-5000:])
        fetch_aars(missing)
    sys.exit("[prepare] the AARs did not settle")


# ---------------------------------------------------------------- 3. sources
def left_out_entries():
    out = []
    for line in (ROOT / "build/left-out.txt").read_text().splitlines():
        if line.strip() and not line.startswith("#"):
            path, _, reason = line.partition("\t")
            out.append((path.strip().rstrip("/"), reason.strip()))
    return out


def prepare_sources():
    entries = left_out_entries()
    paths = [p for p, _ in entries]
    dest = PREP / "java"
    if dest.exists():
        shutil.rmtree(dest)
    first = set(subprocess.run(["git", "-C", str(ROOT), "ls-tree", "-r", "--name-only",
                                subprocess.run(["git", "-C", str(ROOT), "rev-list", "--max-parents=0", "HEAD"],
                                               capture_output=True, text=True).stdout.split()[-1]],
                               capture_output=True, text=True).stdout.split("\n"))
    compiled = left = 0
    for f in SRC.rglob("*"):
        if not f.is_file() or f.suffix not in (".kt", ".java"):
            continue
        rel = f.relative_to(SRC).as_posix()
        out = any(rel == p or rel.startswith(p + "/") for p in paths)
        is_first = f"src/main/java/{rel}" in first
        if out:
            left += is_first
            continue
        compiled += is_first
        t = dest / rel
        t.parent.mkdir(parents=True, exist_ok=True)
        os.link(f, t)
    log(f"first-commit source files compiled: {compiled}, left out: {left}")
    readme = ROOT / "README.md"
    if readme.exists():
        text = readme.read_text()
        start, end = "<!-- left-out:start -->", "<!-- left-out:end -->"
        if start in text and end in text:
            body = "\n".join(f"- `{p}`: {r}" for p, r in entries)
            text = text[:text.index(start) + len(start)] + "\n" + body + "\n" + text[text.index(end):]
            readme.write_text(text)


# ---------------------------------------------------------------- 4. resources
R_FIELD = re.compile(r"public static (?:final )?int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);")


def first_commit_ids():
    ids = {}
    for f in SRC.rglob("R.java"):
        kind = None
        for line in f.read_text().splitlines():
            m = re.search(r"class (\w+) \{", line)
            if m:
                kind = m.group(1)
            m = R_FIELD.search(line)
            if m and kind and kind not in ("styleable", "attr"):
                ids[(kind, m.group(1))] = m.group(2) if m.group(2).startswith("0x") else hex(int(m.group(2)))
    return ids


def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"android:attr/(\w+)", out))


def mend_res(src, dest, known):
    """Copies an AAR's res/ with the mends that aapt v1 needs; `known` are the framework's attributes."""
    def newer(name):
        return name not in known
    for d in src.iterdir():
        m = re.search(r"-v(\d+)", d.name)
        if m and int(m.group(1)) >= 30:
            continue
        for f in d.iterdir():
            t = dest / d.name / f.name
            t.parent.mkdir(parents=True, exist_ok=True)
            if f.suffix != ".xml":
                shutil.copy(f, t)
                continue
            x = f.read_text(encoding="utf-8")
            # attributes newer than the framework-res.apk that aapt compiles against
            x = re.sub(r'\sandroid:(\w+)="[^"]*"', lambda m: "" if newer(m.group(1)) else m.group(0), x)
            x = re.sub(r'<item\s+name="android:(\w+)"[^>]*>[^<]*</item>', lambda m: "" if newer(m.group(1)) else m.group(0), x)
            x = re.sub(r'<attr\s[^>]*name="android:(\w+)"[^>]*/>', lambda m: "" if newer(m.group(1)) else m.group(0), x)
            x = re.sub(r'\sapp:lStar="[^"]*"', "", x)
            x = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', x)
            x = re.sub(r'<attr\s[^>]*name="android:[^"]+"[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), x)
            x = re.sub(r"<dimen\s+name=\"([^\"]+)\">(-?[\d.]+%)</dimen>", r'<item name="\1" type="dimen" format="fraction">\2</item>', x)
            # a unit-less dimen (a layout weight, e.g. the marketing SDK's) as a float item
            x = re.sub(r"<dimen\s+name=\"([^\"]+)\">(-?[\d.]+)</dimen>", r'<item name="\1" type="dimen" format="float">\2</item>', x)
            x = re.sub(r"<declare-styleable[^>]*>.*?</declare-styleable>", dedupe_attrs, x, flags=re.S)
            t.write_text(x, encoding="utf-8")


def dedupe_attrs(m):
    seen, out = set(), []
    for part in re.split(r"(<attr\s+name=\"[^\"]+\"[^>]*?/>)", m.group(0)):
        n = re.match(r'<attr\s+name="([^"]+)"[^>]*?/>', part)
        if n and n.group(1) in seen:
            continue
        if n:
            seen.add(n.group(1))
        out.append(part)
    return "".join(out)


def inline_macros(dirs):
    macros = {}
    for d in dirs:
        for f in d.glob("values*/*.xml"):
            for n, v in re.findall(r'<macro\s+name="([^"]+)">([^<]*)</macro>', f.read_text()):
                macros[n] = v
    for d in dirs:
        for f in d.rglob("*.xml"):
            x = f.read_text()
            if "@macro/" in x or "<macro" in x:
                x = re.sub(r'<macro\s+name="[^"]+">[^<]*</macro>', "", x)
                x = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), "@null"), x)
                f.write_text(x)


def aapt(res_dirs, out_apk, symbols_dir, assets):
    cmd = ["aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors", "-M", str(TARGET / "AndroidManifest.xml"),
           "-I", FRAMEWORK, "-F", str(out_apk), "--output-text-symbols", str(symbols_dir), "-J", str(symbols_dir)]
    if assets.exists():
        cmd += ["-A", str(assets)]
    for d in res_dirs:
        cmd += ["-S", str(d)]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.exit("[prepare] aapt failed:\n" + r.stderr[-6000:])


NAV_TYPE = "transition"


def read_symbols(path):
    rows = []
    for line in path.read_text().splitlines():
        parts = line.split(" ", 3)
        if len(parts) == 4:
            if parts[1] == NAV_TYPE:
                parts[1] = "navigation"
            rows.append(parts)  # javatype, type, name, value
    return rows


def write_r(package, rows, dest):
    by_type = {}
    for jt, t, n, v in rows:
        by_type.setdefault(t, []).append((jt, n, v))
    lines = [f"package {package};", "", "public final class R {", "  private R() {}"]
    for t in sorted(by_type):
        lines.append(f"  public static final class {t} {{")
        for jt, n, v in by_type[t]:
            lines.append(f"    public static {jt} {n} = {v};")
        lines.append("  }")
    lines.append("}")
    f = dest / package.replace(".", "/") / "R.java"
    f.parent.mkdir(parents=True, exist_ok=True)
    f.write_text("\n".join(lines) + "\n")


def restore_dropped_styleables(rows, rtxt):
    """aapt drops framework attributes newer than its framework-res (android:lStar and the like)
    from styleable arrays, but the AAR's code still reads their index fields. Put each such
    attribute back into its array, at its sorted place, with the framework id the AAR names."""
    aar_arrays, aar_index = {}, {}
    for line in rtxt.splitlines():
        p = line.split(" ", 3)
        if len(p) == 4 and p[1] == "styleable":
            if p[0] == "int[]":
                aar_arrays[p[2]] = re.findall(r"0x[0-9a-fA-F]+", p[3])
            else:
                aar_index[p[2]] = int(p[3])
    arrays = {r[2]: re.findall(r"0x[0-9a-fA-F]+", r[3]) for r in rows if r[:2] == ["int[]", "styleable"]}
    owner = lambda n: max((a for a in arrays if n.startswith(a + "_")), key=len, default=None)
    present = {r[2] for r in rows}
    added = {}
    for n, i in aar_index.items():
        a = owner(n)
        if n not in present and a in aar_arrays and i < len(aar_arrays[a]) and int(aar_arrays[a][i], 16) >> 16 == 0x0101:
            added.setdefault(a, []).append(("0x%08x" % int(aar_arrays[a][i], 16), n))
    if not added:
        return rows
    fields = {a: [(arrays[a][int(r[3])], r[2]) for r in rows if r[:2] == ["int", "styleable"] and owner(r[2]) == a]
              for a in added}
    new_index, new_arrays = {}, {}
    for a, extra in added.items():
        ids = sorted(set(arrays[a]) | {i for i, _ in extra}, key=lambda x: int(x, 16))
        new_arrays[a] = "{ " + ", ".join(ids) + " }"
        for attr_id, n in fields[a] + extra:
            new_index[n] = str(ids.index(attr_id))
    out = []
    for r in rows:
        if r[:2] == ["int[]", "styleable"] and r[2] in new_arrays:
            r = r[:3] + [new_arrays[r[2]]]
        elif r[2] in new_index:
            r = r[:3] + [new_index[r[2]]]
        out.append(r)
    for a, extra in added.items():
        out += [["int", "styleable", n, new_index[n]] for _, n in extra]
    return out


def prepare_resources(classpath):
    res_out = PREP / "res"
    rdir = PREP / "r"
    for d in (res_out, rdir):
        if d.exists():
            shutil.rmtree(d)
        d.mkdir(parents=True)
    manifest = ROOT / "src/main/AndroidManifest.xml"
    shutil.copy(manifest, TARGET / "AndroidManifest.xml")
    # the AARs' res/, in class path order
    aars = []
    known = framework_attrs()
    for jar in classpath:
        p = Path(jar)
        aar = p.with_suffix(".aar")
        if not aar.exists():
            continue
        name = p.stem
        with zipfile.ZipFile(aar) as z:
            pkg = re.search(r'package="([^"]+)"', z.read("AndroidManifest.xml").decode()).group(1)
            rtxt = z.read("R.txt").decode() if "R.txt" in z.namelist() else ""
            has_res = any(n.startswith("res/") and not n.endswith("/") for n in z.namelist())
            if has_res:
                raw = TARGET / "aar-res-raw" / name
                if raw.exists():
                    shutil.rmtree(raw)
                for n in z.namelist():
                    if n.startswith("res/") and not n.endswith("/"):
                        t = raw / n
                        t.parent.mkdir(parents=True, exist_ok=True)
                        t.write_bytes(z.read(n))
                mend_res(raw / "res", res_out / name, known)
        aars.append((name, pkg, rtxt, res_out / name if has_res else None))
    lib_dirs = [d for _, _, _, d in aars if d is not None]
    inline_macros(lib_dirs)
    # aapt v1 knows no "navigation" type: the graphs go in as the type "transition", which no AAR uses,
    # pinned below at the type id that the R.java files give "navigation"
    (ROOT / "src/main/res").mkdir(parents=True, exist_ok=True)
    own = res_out / "_own"
    shutil.copytree(ROOT / "src/main/res", own)
    for d in list(own.iterdir()):
        if d.name.split("-")[0] == "navigation":
            d.rename(own / d.name.replace("navigation", NAV_TYPE, 1))
    for f in own.rglob("*.xml"):
        x = f.read_text(encoding="utf-8")
        if "@navigation/" in x or 'type="navigation"' in x:
            f.write_text(x.replace("@navigation/", f"@{NAV_TYPE}/").replace('type="navigation"', f'type="{NAV_TYPE}"'),
                         encoding="utf-8")
    ids_dir = res_out / "_ids" / "values"
    ids_dir.mkdir(parents=True)
    new_ids = set()
    for d in [own] + lib_dirs:
        for f in d.glob("*/*.xml"):
            new_ids.update(re.findall(r"@\+id/([\w.]+)", f.read_text(errors="ignore")))
    # every view id that a first-commit R.java names is declared, so that it is pinned at its value below and aapt
    # never gives that value to another id (findViewById by an id that no layout holds then finds nothing)
    new_ids.update(n for (t, n) in first_commit_ids() if t == "id")
    (ids_dir / "ids.xml").write_text("<resources>\n" + "".join(f'  <item type="id" name="{i}"/>\n' for i in sorted(new_ids)) + "</resources>\n")
    lib_dirs = lib_dirs + [ids_dir.parent]
    assets = ROOT / "src/main/assets"
    # first pass: which resources exist
    sym1 = TARGET / "res-pass1"
    sym1.mkdir(parents=True, exist_ok=True)
    aapt([own] + lib_dirs, TARGET / "pass1.ap_", sym1, assets)
    existing = {(t, n) for _, t, n, _ in read_symbols(sym1 / "R.txt")}
    ids = first_commit_ids()
    public = res_out / "_public" / "values"
    public.mkdir(parents=True)
    # styles (and a few library-read values) are named with dots in XML and with underscores in R
    dotted = {}
    for d in [own] + lib_dirs:
        for f in d.glob("values*/*.xml"):
            for t, sn in re.findall(r'<(style|string|bool)\s+name="([^"]+)"', f.read_text(errors="ignore")):
                dotted[(t, sn.replace(".", "_"))] = sn
    entries = [f'  <public type="{NAV_TYPE if t == "navigation" else t}" name="{dotted.get((t, n), n)}"'
               f' id="{v}"/>' for (t, n), v in sorted(ids.items()) if (t, n) in existing]
    (public / "public.xml").write_text("<resources>\n" + "\n".join(entries) + "\n</resources>\n")
    log(f"resource ids pinned from first-commit R.java files: {len(entries)} of {len(ids)}")
    sym = TARGET / "res-final"
    if sym.exists():
        shutil.rmtree(sym)
    sym.mkdir(parents=True)
    aapt([public.parent, own] + lib_dirs, TARGET / "resources.ap_", sym, assets)
    rows = read_symbols(sym / "R.txt")
    # R classes for the packages the tree lacks: each AAR gets the fields of its own R.txt
    tree_pkgs = {f.parent.relative_to(SRC).as_posix().replace("/", ".") for f in SRC.rglob("R.java")}
    done = set()
    for name, pkg, rtxt, _ in aars:
        if pkg in tree_pkgs or pkg in done or not rtxt.strip():
            continue
        wanted = {(l.split(" ")[1], l.split(" ")[2]) for l in rtxt.splitlines() if l.count(" ") >= 3}
        write_r(pkg, restore_dropped_styleables([r for r in rows if (r[1], r[2]) in wanted], rtxt), rdir)
        done.add(pkg)
    # packages that the code imports R from and that nobody declares get the whole table
    imported = set()
    for f in (PREP / "java").rglob("*"):
        if f.suffix in (".kt", ".java"):
            text = f.read_text(errors="ignore")
            imported.update(re.findall(r"^import ([\w.]+)\.R\b", text, re.M))
            # and those it names in full (no.fenrivex.user.R.id.x) beside its own package's R
            imported.update(re.findall(r"\b((?:no|com)\.[a-z][\w.]*?)\.R\.(?:id|string|layout|drawable|color|dimen|integer|menu|style|bool|array|plurals)\.", text))
    for pkg in sorted(imported - tree_pkgs - done):
        write_r(pkg, rows, rdir)
    log(f"resource APK: {TARGET / 'resources.ap_'}; R classes generated for {len(done) + len(imported - tree_pkgs - done)} packages")


def main():
    TARGET.mkdir(exist_ok=True)
    # the compilers see target/classes on their class path: a class left there from an earlier source set
    # (a top-level function with other parameters) would stand beside the new one
    for d in ("classes", "test-classes"):
        shutil.rmtree(TARGET / d, ignore_errors=True)
    install_extension()
    prepare_sources()
    cp = resolve_classpath()
    prepare_resources(cp)


if __name__ == "__main__":
    main()
