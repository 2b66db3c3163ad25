#!/usr/bin/env python3
"""Checks that every resource number written in src/main/java (21xxxxxxxx, outside the excluded Material
R$styleable copy) is pinned in src/main/res/values/public*.xml and comes out of aapt with that number in
com.galtedor.R under the pinned type and name. Run after `mvn generate-sources` in build/app."""
import glob, os, re, sys
root = os.path.abspath(os.path.join(os.path.dirname(__file__), '..'))
rjava = root + '/build/app/target/generated-sources/r/com/galtedor/R.java'
pins = {}
for f in glob.glob(root + '/src/main/res/values/public*.xml'):
    for t, n, i in re.findall(r'<public type="(\w+)" name="([\w.]+)" id="0x([0-9a-fA-F]+)"', open(f).read()):
        pins[int(i, 16)] = (t, n.replace('.', '_'))
rvals = {}
cls = None
for line in open(rjava):
    m = re.search(r'public static final class (\w+)', line)
    if m:
        cls = m.group(1)
        continue
    m = re.search(r'public static final int (\w+)=0x([0-9a-f]+);', line)
    if m:
        rvals[(cls, m.group(1))] = int(m.group(2), 16)
bad = ok = 0
for dp, dn, fn in os.walk(root + '/src/main/java'):
    for f in sorted(fn):
        if f == 'R$styleable.java' or not f.endswith(('.kt', '.java')):
            continue
        path = os.path.join(dp, f)
        for i, line in enumerate(open(path), 1):
            for m in re.finditer(r'\b21\d{8}\b', line):
                v = int(m.group(0))
                pin = pins.get(v)
                if pin and rvals.get(pin) == v:
                    ok += 1
                    continue
                bad += 1
                why = 'not pinned' if not pin else 'R.%s.%s = %s' % (pin[0], pin[1], hex(rvals[pin]) if pin in rvals else 'missing')
                print('%s:%d: %d (0x%x): %s' % (os.path.relpath(path, root), i, v, v, why))
print('%d uses match, %d do not' % (ok, bad))
sys.exit(1 if bad else 0)
