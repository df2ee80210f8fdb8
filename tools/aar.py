#!/usr/bin/env python3
"""Build step for the Maven build: unpacks the AARs that copy-dependencies left in target/aars,
runs Debian's aapt over the app's and the AARs' resources, and writes the R classes.

target/aars/main/*.aar -> classes into target/classes, res/ to aapt, an R class per AAR package
target/aars/test/*.aar -> classes into target/test-classes
"""
import io, os, re, shutil, subprocess, sys, zipfile

base = sys.argv[1] if len(sys.argv) > 1 else "."
target = os.path.join(base, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack_classes(aar, out):
    for name in [n for n in aar.namelist() if n == "classes.jar" or re.match(r"libs/.*\.jar$", n)]:
        with zipfile.ZipFile(io.BytesIO(aar.read(name))) as jar:
            for entry in jar.namelist():
                if (entry.endswith(".class") and not entry.startswith("META-INF/versions/")) \
                        or entry.endswith(".kotlin_module"):
                    jar.extract(entry, out)


def fix_values(text):
    # aapt v1 knows neither <id name=.../> in values nor a format on a framework attribute.
    text = re.sub(r"<id name=", '<item type="id" name=', text)
    text = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", text)
    return re.sub(r'(<attr name="android:[^"]+") format="[^"]*"', r"\1", text)


def unpack_res(aar, name):
    res_dir = os.path.join(target, "aar-res", name)
    shutil.rmtree(res_dir, ignore_errors=True)
    for entry in aar.namelist():
        if entry.startswith("res/") and not entry.endswith("/"):
            path = os.path.join(res_dir, entry)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            data = aar.read(entry)
            if "/values" in entry and entry.endswith(".xml"):
                data = fix_values(data.decode("utf-8")).encode("utf-8")
            with open(path, "wb") as f:
                f.write(data)
    manifest = aar.read("AndroidManifest.xml").decode("utf-8")
    package = re.search(r'package="([^"]+)"', manifest).group(1)
    symbols = aar.read("R.txt").decode("utf-8") if "R.txt" in aar.namelist() else ""
    return os.path.join(res_dir, "res"), package, symbols


def write_r(package, symbols, values, gen):
    types = {}
    for line in symbols.splitlines():
        parts = line.split(" ", 3)
        if len(parts) >= 3 and (parts[1], parts[2]) in values:
            types.setdefault(parts[1], {})[parts[2]] = values[(parts[1], parts[2])]
    if not types:
        return
    path = os.path.join(gen, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write("package %s;\n\npublic final class R {\n" % package)
        for kind, fields in sorted(types.items()):
            f.write("  public static final class %s {\n" % kind)
            for name, (jtype, value) in sorted(fields.items()):
                f.write("    public static final %s %s = %s;\n" % (jtype, name, value))
            f.write("  }\n")
        f.write("}\n")


def main():
    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    libraries = []
    for scope, out in (("main", "classes"), ("test", "test-classes")):
        folder = os.path.join(target, "aars", scope)
        for file in sorted(os.listdir(folder)) if os.path.isdir(folder) else []:
            with zipfile.ZipFile(os.path.join(folder, file)) as aar:
                unpack_classes(aar, os.path.join(target, out))
                if scope == "main":
                    libraries.append(unpack_res(aar, file[:-4]))
    symbols_dir = os.path.join(target, "r")
    os.makedirs(symbols_dir, exist_ok=True)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
               "-M", os.path.join(base, "src", "main", "AndroidManifest.xml"), "-I", FRAMEWORK,
               "-S", os.path.join(base, "src", "main", "res")]
    for res, _, _ in libraries:
        if os.path.isdir(res):
            command += ["-S", res]
    command += ["-J", gen, "--output-text-symbols", symbols_dir,
                "-F", os.path.join(target, "resources.ap_")]
    subprocess.run(command, check=True)
    values = {}
    with open(os.path.join(symbols_dir, "R.txt")) as f:
        for line in f:
            jtype, kind, name, value = line.rstrip("\n").split(" ", 3)
            values[(kind, name)] = ("int[]" if jtype == "int[]" else "int", value)
    packages = {}
    for _, package, symbols in libraries:
        packages[package] = packages.get(package, "") + symbols + "\n"
    for package, symbols in packages.items():
        if package != "com.pelnoria.rppg_veyetals":
            write_r(package, symbols, values, gen)


main()
