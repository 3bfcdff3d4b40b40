#!/usr/bin/env python3
"""Links the app's res with every AAR's res through Debian's aapt (v1), for the Maven build.

Run by pom.xml in generate-sources, after maven-dependency-plugin has copied each AAR to
TARGET/aar-files. It:
  - unpacks each AAR to TARGET/aar;
  - puts every AAR's classes.jar (and libs/*.jar) into TARGET/classes, where kotlinc, javac and
    surefire all look;
  - copies each AAR's res to TARGET/aar-res with the fixes aapt v1 needs (BUILD-NOTES.md);
  - runs aapt, which writes R.java for the app and each library package to TARGET/generated-sources/r
    and the resource apk TARGET/resources.ap_ that Robolectric loads;
  - writes com/android/tools/test_config.properties for Robolectric.
Usage: link-resources.py TARGET
"""
import os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.ew.fleetwatcherdriverdevice"
# Packages whose R class is committed in src/main/java: aapt must not write them again.
COMMITTED_R = {"androidx.viewpager", "coil.base"}

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.abspath(sys.argv[1])
aars = os.path.join(target, "aar")
fixed = os.path.join(target, "aar-res")
classes = os.path.join(target, "classes")
gen = os.path.join(target, "generated-sources", "r")


def unpack_classes(lib):
    stamp = os.path.join(lib, ".classes-unpacked")
    if os.path.exists(stamp):
        return
    jars = [os.path.join(lib, "classes.jar")]
    libs = os.path.join(lib, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for name in z.namelist():
                    if name.startswith("META-INF/services/") and not name.endswith("/"):
                        os.makedirs(os.path.join(classes, "META-INF/services"), exist_ok=True)
                        with open(os.path.join(classes, name), "ab") as out:
                            out.write(z.read(name) + b"\n")
                    elif name.endswith((".class", ".kotlin_module")) and "META-INF/versions/" not in name:
                        z.extract(name, classes)
    open(stamp, "w").close()


def api_level(folder):
    m = re.search(r"-v(\d+)(-|$)", folder)
    return int(m.group(1)) if m else 0


def fix_res(name, src, dst):
    """Copies one library's res, rewriting what aapt v1 can't read."""
    macros = {}
    for folder in os.listdir(src):
        if folder.startswith("values"):
            for f in os.listdir(os.path.join(src, folder)):
                text = open(os.path.join(src, folder, f), encoding="utf-8").read()
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                    macros[m.group(1)] = m.group(2).strip()
    for folder in os.listdir(src):
        if api_level(folder) >= 30:
            continue
        os.makedirs(os.path.join(dst, folder), exist_ok=True)
        for f in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, f)
            if not f.endswith(".xml"):
                shutil.copy(path, os.path.join(dst, folder, f))
                continue
            text = open(path, encoding="utf-8").read()
            text = re.sub(r"<id name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
            text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], text)
            text = re.sub(r"\s*<macro name=\"[^\"]+\">[^<]*</macro>", "", text)
            text = re.sub(r'<dimen name="([^"]+)">(\d+(\.\d+)?%)</dimen>',
                          r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
            text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
            text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', text)
            text = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", text)
            if folder.startswith("layout"):
                text = re.sub(r'"@id/', '"@+id/', text)
            with open(os.path.join(dst, folder, f), "w", encoding="utf-8") as out:
                out.write(text)


def main():
    res_dirs, packages = [], []
    for f in sorted(os.listdir(os.path.join(target, "aar-files"))):
        lib = os.path.join(aars, f[:-len(".aar")])
        if not os.path.isdir(lib):
            with zipfile.ZipFile(os.path.join(target, "aar-files", f)) as z:
                z.extractall(lib)
    for lib in sorted(os.listdir(aars)):
        path = os.path.join(aars, lib)
        unpack_classes(path)
        manifest = os.path.join(path, "AndroidManifest.xml")
        package = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
        rtxt = os.path.join(path, "R.txt")
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0 and package not in COMMITTED_R:
            packages.append(package)
        if os.path.isdir(os.path.join(path, "res")):
            dst = os.path.join(fixed, lib)
            if not os.path.isdir(dst):
                os.makedirs(dst)
                fix_res(lib, os.path.join(path, "res"), dst)
            if os.listdir(dst):
                res_dirs.append(dst)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(root, "src/main/AndroidManifest.xml"),
           "-I", FRAMEWORK, "-J", gen, "-F", os.path.join(target, "resources.ap_"),
           "-S", os.path.join(root, "src/main/res")]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["--extra-packages", ":".join(sorted(set(packages)))]
    subprocess.run(cmd, check=True)
    for dirpath, _, files in os.walk(gen):
        for f in files:
            if f == "R.java":
                path = os.path.join(dirpath, f)
                text = open(path, encoding="utf-8").read()
                m = re.search(r"public static final int ColorStateListItem_lStar\s*=\s*(\d+);", text)
                if m:
                    text = text.replace(m.group(0), m.group(0) +
                                        f"\n        public static final int ColorStateListItem_android_lStar = {m.group(1)};")
                    open(path, "w", encoding="utf-8").write(text)
    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as out:
        out.write(f"android_resource_apk={target}/resources.ap_\n"
                  f"android_merged_manifest={root}/src/main/AndroidManifest.xml\n"
                  f"android_custom_package={APP_PACKAGE}\n")


main()
