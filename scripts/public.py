#!/usr/bin/env python3
"""Pins the resource numbers that the code holds in classes of fixed ids (ViewIds, LayoutIds, ...): writes
src/main/res/values/public.xml with a <public> entry for each such name that res/ defines. Run from the project root
after `mvn -q -B -o generate-sources` (reads the app's generated R for the names that exist)."""
import collections, glob, re
R = open('target/generated-sources/r/com/duapps/antivirus/R.java').read()
# numbers that another values file pins already (<public> by hand) stay theirs
pinned = {int(v, 16) for f in glob.glob('src/main/res/values/*.xml') if not f.endswith('/public.xml')
          for v in re.findall(r'<public [^>]*id="0x([0-9a-fA-F]+)"', open(f).read())}
existing = collections.defaultdict(set)
for t, body in re.findall(r'public static final class (\w+) \{(.*?)\n    \}', R, re.S):
    existing[t] = set(re.findall(r'public static final int (\w+)=', body))
# every int constant 0x7fTTxxxx in the source tree's fixed-number classes
found = collections.defaultdict(list)      # type byte -> [(name, value, file)]
late = []
for f in sorted(glob.glob('src/main/java/**/*.java', recursive=True)):
    s = open(f, errors='replace').read()
    for name, v in re.findall(r'(?:public )?static (?:final )?int (\w+) = (21[0-9]{8}|0x7[fF][0-9a-fA-F]{6});', s):
        v = int(v, 0)
        if v >> 24 == 0x7f:
            found[(v >> 16) & 0xff].append((name, v, f))
    blank = set(re.findall(r'static final int (\w+);', s))   # blank finals, given their number in a static block
    late += [(n, int(v, 0), f) for n, v in re.findall(r'^\s*(\w+) = (21[0-9]{8}|0x7[fF][0-9a-fA-F]{6});', s, re.M)
             if n in blank and int(v, 0) >> 24 == 0x7f]
for name, v, f in late:                    # after every inline constant, so that these don't displace one
    found[(v >> 16) & 0xff].append((name, v, f))
# the attributes of each fixed styleable array (NAME = {ids}, NAME_attr = index)
attrs = []
for f in sorted(glob.glob('src/main/java/**/*.java', recursive=True)):
    s = open(f, errors='replace').read()
    for arr, vals in re.findall(r'static final int\[\] (\w+) = new int\[\]\{([^}]*)\};', s):
        if not re.fullmatch(r'[\s,0-9xXa-fA-F-]*', vals):
            continue
        vals = [int(v.strip(), 0) for v in vals.split(',') if v.strip()]
        for attr, i in re.findall(r'static final int ' + arr + r'_(\w+) = (\d+);', s):
            if int(i) < len(vals) and vals[int(i)] >> 24 == 0x7f:
                attrs.append((attr, vals[int(i)]))
# the resource type of each type byte: the type in which most of its names exist
entries = []
for tb, items in sorted(found.items()):
    votes = collections.Counter(t for name, _, _ in items for t in existing if name in existing[t])
    if not votes:
        continue
    rtype = votes.most_common(1)[0][0]
    by_name, by_id = {}, dict.fromkeys(pinned)
    for name, v, f in items:
        if name not in existing[rtype] or name in by_name or v in by_id:
            continue
        by_name[name] = v; by_id[v] = name
    entries += [(rtype, n, v) for n, v in sorted(by_name.items(), key=lambda e: e[1])]
by_name, by_id = {}, {}
for name, v in attrs:
    if name in existing['attr'] and name not in by_name and v not in by_id:
        by_name[name] = v; by_id[v] = name
entries += [('attr', n, v) for n, v in sorted(by_name.items(), key=lambda e: e[1])]
# a resource type can have one type byte only: keep the byte with the most entries
bytes_of = collections.defaultdict(collections.Counter)
for rtype, n, v in entries:
    bytes_of[rtype][(v >> 16) & 0xff] += 1
keep = {t: c.most_common(1)[0][0] for t, c in bytes_of.items()}
kept = [(t, n, v) for t, n, v in entries if (v >> 16) & 0xff == keep[t]]
lines = [f'    <item type="id" name="{n}" />' for t, n, v in kept if t == 'id']   # ids made by @+id need a declaration
lines += [f'    <public type="{t}" name="{n}" id="0x{v:08x}" />' for t, n, v in kept]
open('src/main/res/values/public.xml', 'w').write(
    '<?xml version="1.0" encoding="utf-8"?>\n<!-- The resource numbers that the code holds in its classes of fixed ids'
    ' (made by the lead from them). -->\n<resources>\n' + '\n'.join(lines) + '\n</resources>\n')
print(len(kept), 'pinned;', dict(keep))
