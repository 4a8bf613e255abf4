#!/usr/bin/env python3
"""Build step (generate-sources): unpacks the AAR dependencies that Maven copied into
target/aars, links the app's resources with theirs through Debian's aapt v1, and writes the
R classes (the app's and one per library package) into target/generated-sources/r."""
import os, re, shutil, subprocess, sys, zipfile

base = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
target = os.path.join(base, 'target')
# a second argument sends R, R.txt and the apk to another folder (scripts/check.sh), unpacking nothing
out_dir = os.path.abspath(sys.argv[2]) if len(sys.argv) > 2 else target
framework = '/usr/share/android-framework-res/framework-res.apk'
app_package = 'au.com.quadanex.android.weather'
# The fonts the code names (R.font.*, the font_path_* assets) are copies of the machine's DejaVu
# fonts (Debian's fonts-dejavu-core), made here rather than kept in the repository.
dejavu = '/usr/share/fonts/truetype/dejavu/'
font_copies = {'res/font/lato_regular.ttf': 'DejaVuSans.ttf', 'res/font/lato_bold.ttf': 'DejaVuSans-Bold.ttf',
               'assets/fonts/Lato-Regular.ttf': 'DejaVuSans.ttf', 'assets/fonts/Lato-Black.ttf': 'DejaVuSans-Bold.ttf'}
# The first commit holds its own androidx.cardview R: no second one is generated.
own_r_packages = {'androidx.cardview'}


def unpack(aar_dir, classes_dirs):
    libs = []
    if not os.path.isdir(aar_dir):
        return libs
    for name in sorted(os.listdir(aar_dir)):
        if not name.endswith('.aar'):
            continue
        out = os.path.join(target, 'aars', 'exploded', name[:-4])
        if not os.path.isdir(out):
            with zipfile.ZipFile(os.path.join(aar_dir, name)) as z:
                z.extractall(out)
        jars = [os.path.join(out, 'classes.jar')]
        libdir = os.path.join(out, 'libs')
        if os.path.isdir(libdir):
            jars += [os.path.join(libdir, j) for j in os.listdir(libdir) if j.endswith('.jar')]
        for jar in jars:
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    for d in classes_dirs:
                        for member in z.namelist():
                            if member.endswith('.class') and not member.startswith('META-INF/'):
                                z.extract(member, d)
        libs.append(out)
    return libs


def fix_aapt2_ids(res_dir):
    # aapt v1 reads <item type="id" name="x"/>, not aapt2's <id name="x"/>
    values = os.path.join(res_dir, 'values')
    if not os.path.isdir(values):
        return
    for f in os.listdir(values):
        p = os.path.join(values, f)
        with open(p, encoding='utf-8') as fh:
            text = fh.read()
        fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        if fixed != text:
            with open(p, 'w', encoding='utf-8') as fh:
                fh.write(fixed)


def declare_referenced_ids(res_dir):
    # aapt2 accepts @id/x before any @+id/x declares it; aapt v1 needs the id declared
    names = set()
    for root, _, files in os.walk(res_dir):
        for f in files:
            if f.endswith('.xml') and f != 'aapt1_ids.xml':
                with open(os.path.join(root, f), encoding='utf-8') as fh:
                    names.update(re.findall(r'"@id/([A-Za-z0-9_]+)"', fh.read()))
    if names:
        os.makedirs(os.path.join(res_dir, 'values'), exist_ok=True)
        with open(os.path.join(res_dir, 'values', 'aapt1_ids.xml'), 'w', encoding='utf-8') as fh:
            fh.write('<resources>\n%s</resources>\n' % ''.join(
                '    <item type="id" name="%s"/>\n' % n for n in sorted(names)))


def library_package(lib):
    with open(os.path.join(lib, 'AndroidManifest.xml'), encoding='utf-8') as fh:
        return re.search(r'package="([^"]+)"', fh.read()).group(1)


def read_symbols(path):
    symbols = {}
    with open(path, encoding='utf-8') as fh:
        for line in fh:
            parts = line.strip().split(' ', 3)
            if len(parts) == 4:
                symbols[(parts[1], parts[2])] = (parts[0], parts[3])
    return symbols


def write_r(package, names, app_symbols, out_root):
    by_type = {}
    for (rtype, name) in names:
        if (rtype, name) in app_symbols:
            by_type.setdefault(rtype, []).append((name, app_symbols[(rtype, name)]))
    lines = ['package %s;' % package, '', 'public final class R {']
    for rtype in sorted(by_type):
        lines.append('  public static final class %s {' % rtype)
        for name, (jtype, value) in sorted(by_type[rtype]):
            value = value.replace('{', '{ ').replace('}', ' }') if jtype == 'int[]' else value
            lines.append('    public static %s %s = %s;' % (jtype, name, value))
        lines.append('  }')
    lines.append('}')
    pdir = os.path.join(out_root, *package.split('.'))
    os.makedirs(pdir, exist_ok=True)
    with open(os.path.join(pdir, 'R.java'), 'w', encoding='utf-8') as fh:
        fh.write('\n'.join(lines) + '\n')


def main():
    main_classes = os.path.join(target, 'classes')
    aar_classes = os.path.join(target, 'aar-classes')
    if out_dir == target:
        libs = unpack(os.path.join(target, 'aars', 'main'), [main_classes, aar_classes])
        unpack(os.path.join(target, 'aars', 'test'), [os.path.join(target, 'test-classes')])
    else:
        exploded = os.path.join(target, 'aars', 'exploded')
        libs = [os.path.join(exploded, n) for n in sorted(os.listdir(exploded))
                if os.path.exists(os.path.join(target, 'aars', 'main', n + '.aar'))]

    res_dirs = []
    for lib in libs:
        res = os.path.join(lib, 'res')
        if os.path.isdir(res) and os.listdir(res):
            fix_aapt2_ids(res)
            declare_referenced_ids(res)
            res_dirs.append(res)
    fonts = os.path.join(target, 'generated-fonts')
    for name, source in font_copies.items():
        copy = os.path.join(fonts, name)
        if not os.path.isfile(copy):
            os.makedirs(os.path.dirname(copy), exist_ok=True)
            shutil.copyfile(dejavu + source, copy)
    r_out = os.path.join(out_dir, 'generated-sources', 'r')
    shutil.rmtree(r_out, ignore_errors=True)
    os.makedirs(r_out)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(base, 'src', 'main', 'AndroidManifest.xml'),
           '-S', os.path.join(base, 'src', 'main', 'res'), '-S', os.path.join(fonts, 'res')]
    for res in res_dirs:
        cmd += ['-S', res]
    cmd += ['-A', os.path.join(fonts, 'assets')]
    cmd += ['-I', framework, '-J', r_out, '--output-text-symbols', out_dir,
            '-F', os.path.join(out_dir, 'resources.apk')]
    subprocess.run(cmd, check=True)

    app_symbols = read_symbols(os.path.join(out_dir, 'R.txt'))
    for lib in libs:
        rtxt = os.path.join(lib, 'R.txt')
        if not os.path.isfile(rtxt):
            continue
        package = library_package(lib)
        if package in own_r_packages or package == app_package:
            continue
        write_r(package, read_symbols(rtxt).keys(), app_symbols, r_out)


main()
