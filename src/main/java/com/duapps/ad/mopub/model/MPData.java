/*
 * Ad data from MoPub that carries its ad unit id and tracker URLs. isValid treats a record as
 * fresh for 120 minutes after its ts field. equals extends the base comparison by also requiring
 * the same impression and click tracker values.
 */
package com.duapps.ad.mopub.model;

import com.duapps.ad.entity.AdData;

import org.json.JSONArray;

public class MPData extends AdData {
    /**
     * 120 * 60 * 1000 = 7,200,000 ms, which fits easily in an int.
     */
    private static final int RPDATA_EXPIRE_TIME = 120 * 60 * 1000;
    public String adUnitId;
    public String clickTrackerUrl;
    public JSONArray impressionTrackerUrl;
    public String privacyInformationIconClickThroughUrl = "https://www.mopub.com/optout";

    @Override
    public boolean isValid() {
        // A record that is 100 minutes old is valid and one that is 121 minutes old is not. A ts
        // in the future gives a negative difference, so that record also counts as valid.
        return (System.currentTimeMillis() - ts) <= RPDATA_EXPIRE_TIME;
    }

    @Override
    public boolean equals(Object data) {
        boolean ret = false;
        if (data != null) {
            if (super.equals(data)) {
                MPData mp = (MPData) data;
                // String.valueOf turns a null array into "null", so two null arrays match.
                // Non-null arrays are compared by their JSON text, not by identity.
                ret = String.valueOf(impressionTrackerUrl).equals(String.valueOf(mp.impressionTrackerUrl))
                        && (clickTrackerUrl == null ? mp.clickTrackerUrl == null : clickTrackerUrl.equals(mp.clickTrackerUrl));
            }
        }
        return ret;
    }
}
