#!/usr/bin/env python3
"""Recomputes the pom's exclusions: compiles src/main/java + stubs + R with javac, drops failing files, repeats
until green, then writes the exclusion lines into pom.xml. Run from the project root after `mvn -q compile` (the classes
that Kotlin compiles from the .kt files come from target/classes).
Usage: excludes.py [--keep]   (--keep: start from the pom's current list rather than from nothing)"""
import glob, os, re, subprocess, sys, tempfile
root = os.getcwd()
cpf = '/tmp/excl.cp.' + str(os.getpid())
subprocess.run(['mvn','-q','-B','-o','dependency:build-classpath','-Dmdep.outputFile='+cpf,'-Dmdep.includeScope=compile'],check=True)
cp = open(cpf).read().strip() + ':target/classes-lib' + ':target/classes'
# library classes only (support AAR classes unpacked by build-resources.sh): keep a copy apart from our own output
if not os.path.isdir('target/classes-lib'):
    os.makedirs('target/classes-lib')
    for jar in glob.glob('target/aar/*/classes.jar') + glob.glob('target/aar/*/libs/*.jar'):
        subprocess.run(['jar','xf',os.path.abspath(jar)],cwd='target/classes-lib',check=True)
pom = open('pom.xml').read()
m = re.search(r'(<excludes>\n)(.*?)(\s*</excludes>)', pom, re.S)
excluded = set(re.findall(r'<exclude>(.*?)</exclude>', m.group(2))) if '--keep' in sys.argv else set()
allsrc = sorted(os.path.relpath(p,'src/main/java') for p in glob.glob('src/main/java/**/*.java', recursive=True))
extra = glob.glob('stubs/**/*.java', recursive=True) + glob.glob('target/generated-sources/r/**/*.java', recursive=True)
while True:
    srcs = ['src/main/java/'+s for s in allsrc if s not in excluded] + extra
    with tempfile.TemporaryDirectory() as tmp:
        open(tmp+'/args','w').write('\n'.join(srcs))
        r = subprocess.run(['javac','-nowarn','-proc:none','-encoding','UTF-8','-Xmaxerrs','100000','-cp',cp,'-d',tmp,'@'+tmp+'/args'],capture_output=True,text=True)
    bad = set()
    for line in r.stderr.splitlines():
        mm = re.match(r'^(\S+\.java):\d+: error:', line)
        if mm:
            f = mm.group(1)
            if f.startswith('src/main/java/'):
                bad.add(f[len('src/main/java/'):])
            elif not f.startswith('/'):
                print('ERROR outside src/main/java:', line)
    if r.returncode == 0:
        break
    if not bad:
        print(r.stderr[-3000:]); sys.exit(1)
    excluded |= bad
    print(f'excluding {len(bad)} more ({len(excluded)} in all)', file=sys.stderr)
lines = ''.join(f'            <exclude>{e}</exclude>\n' for e in sorted(excluded))
pom = pom[:m.start(2)] + lines.rstrip('\n') + pom[m.end(2):]
open('pom.xml','w').write(pom)
print(f'{len(allsrc)-len(excluded)} of {len(allsrc)} files build; {len(excluded)} excluded')
