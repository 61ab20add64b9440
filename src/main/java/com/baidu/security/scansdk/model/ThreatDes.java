package com.baidu.security.scansdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * A virus described by the scan server: name, rating label ("LowRisk", "HighRisk", "Malicious"),
 * privacy and risk labels, and the text shown to the user.
 */
public class ThreatDes implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public String rating;
    public List<String> privacy;
    public List<String> risk;
    public String description;
}
