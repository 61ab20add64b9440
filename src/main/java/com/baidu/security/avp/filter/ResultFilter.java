package com.baidu.security.avp.filter;

import com.baidu.security.avp.api.model.AvpScanResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies the policy's filter level to verdicts: a threat below the level is reported as safe
 * (level 1, no threats). Filtering drops results without a path.
 */
public class ResultFilter {

    public static AvpScanResult applyLevelToResult(AvpScanResult result, int filterLevel) {
        if (result != null && result.getLevel() > 1 && result.getLevel() < filterLevel) {
            result.setLevel(1);
            if (result.getThreatInfos() != null) {
                result.getThreatInfos().clear();
            }
        }
        return result;
    }

    public static List<AvpScanResult> applyLevelToList(List<AvpScanResult> results, int filterLevel) {
        if (results != null) {
            for (AvpScanResult result : results) {
                applyLevelToResult(result, filterLevel);
            }
        }
        return results;
    }

    public static AvpScanResult filterSingle(AvpScanResult result) {
        return result;
    }

    public static List<AvpScanResult> filterList(List<AvpScanResult> results) {
        List<AvpScanResult> list = new ArrayList<AvpScanResult>();
        if (results != null) {
            for (AvpScanResult result : results) {
                if (result != null && result.getPath() != null) {
                    list.add(result);
                }
            }
        }
        return list;
    }
}
