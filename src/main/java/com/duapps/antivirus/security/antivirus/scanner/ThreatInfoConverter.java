/*
 * Copies a threat record from the scanning engine into a ThreatInfo; null input gives null.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import com.baidu.security.avp.api.model.AvpThreatInfo;

class ThreatInfoConverter {
    final VirusLibrary library;

    ThreatInfoConverter(VirusLibrary library) {
        this.library = library;
    }

    public ThreatInfo convert(final AvpThreatInfo avpThreatInfo) {
        ThreatInfo info = null;
        if (avpThreatInfo != null) {
            info = new ThreatInfo();
            // Fields are paired as follows: actions to aliases, behaviors to extras, rating to
            // level, privacies to tags, styles to variants and risks to keys.
            info.aliases = avpThreatInfo.getActions();
            info.extras = avpThreatInfo.getBehaviors();
            info.description = avpThreatInfo.getDescription();
            info.name = avpThreatInfo.getName();
            info.level = avpThreatInfo.getRating();
            info.tags = avpThreatInfo.getPrivacies();
            info.variants = avpThreatInfo.getStyles();
            info.keys = avpThreatInfo.getRisks();
        }
        return info;
    }
}
