#!/usr/bin/env python3
"""Writes src/main/assets/deviceVendor.dat, the MAC prefix (OUI) to vendor table that tools.wifi.VendorDatabase loads as
java.util.Properties: one "AABBCC=Name" line a prefix, made from the IEEE registry of Debian's ieee-data package
(/usr/share/ieee-data/oui.csv). A name is the organisation's up to its first comma ("Apple, Inc." gives "Apple", the
name that DeviceUtils.getDeviceType looks for)."""
import csv
rows = sorted((r[1].upper(), r[2].split(',')[0].strip()) for r in csv.reader(open('/usr/share/ieee-data/oui.csv', encoding='utf-8'))
              if r[0] == 'MA-L' and len(r[1]) == 6)
with open('src/main/assets/deviceVendor.dat', 'w', encoding='latin-1', newline='\n') as out:
    for mac, name in rows:
        if name:
            name = ''.join(c if ' ' <= c <= '~' and c != '\\' else '\\u%04x' % ord(c) for c in name)
            out.write('%s=%s\n' % (mac, name))
