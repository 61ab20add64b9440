/*
 * Turns one engine scan result into a ScannedItem by copying its sample and stubborn flags, level,
 * magic MD5 and path. Each engine threat record is converted by a ThreatInfoConverter built on the
 * same library, and records that convert to null are dropped. A null result gives null.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import com.baidu.security.avp.api.model.AvpScanResult;
import com.baidu.security.avp.api.model.AvpThreatInfo;
import com.duapps.antivirus.security.antivirus.scanner.VirusLibrary.ScannedItem;

import java.util.ArrayList;
import java.util.List;

class AvpResultConverter {
    private ThreatInfoConverter threatInfoConverter;
    final AvpVirusLibrary library;

    AvpResultConverter(AvpVirusLibrary library) {
        this.library = library;
        threatInfoConverter = new ThreatInfoConverter(library);
    }

    public ScannedItem convert(AvpScanResult result) {
        if (result == null) {
            return null;
        }
        ScannedItem item = new ScannedItem();
        item.sampleWanted = result.isSampleWanted();
        item.stubbornVirus = result.isStubbornVirus();
        // Only levels 0 to 4 are copied. Any other value leaves item.level as new ScannedItem()
        // set it.
        switch (result.getLevel()) {
            case 0:
                item.level = 0;
                break;
            case 1:
                item.level = 1;
                break;
            case 2:
                item.level = 2;
                break;
            case 3:
                item.level = 3;
                break;
            case 4:
                item.level = 4;
                break;
        }
        item.magicMd5 = result.getMagicMd5();
        item.path = result.getPath();
        List<AvpThreatInfo> avpThreatInfos = result.getThreatInfos();
        // After this line threats is never null: a null or empty engine list gives an empty list.
        // A list of 3 records is presized to 3 even if some of them are later dropped.
        item.threats = new ArrayList(avpThreatInfos == null ? 0 : avpThreatInfos.size());
        if (avpThreatInfos != null && !avpThreatInfos.isEmpty()) {
            for (AvpThreatInfo avpThreatInfo : avpThreatInfos) {
                ThreatInfo threatInfo = threatInfoConverter.convert(avpThreatInfo);
                if (threatInfo != null) {
                    item.threats.add(threatInfo);
                }
            }
        }
        return item;
    }
}
