package com.baidu.security.engine.bde.rule;

import com.baidu.security.avp.api.model.AvpThreatInfo;

/**
 * One threat that the bde cloud found in a file's features.
 */
public class BdeThreatInfo extends AvpThreatInfo {
    private static final long serialVersionUID = 1L;
}
