package com.baidu.security.engine.acs.update;

import com.baidu.security.avp.api.model.AvpThreatInfo;

/**
 * One virus-library rule that matched a file: the virus name, its rating and descriptions.
 */
public class MatchRule extends AvpThreatInfo {
    private static final long serialVersionUID = 1L;

    public String getVirusName() {
        return getName();
    }
}
