package com.duapps.antivirus.security.antivirus.blacklist;

/**
 * One blacklist rule as the server sends it: the hashed package name, its grade, and the risks and
 * virus names as JSON texts (id to locale to description).
 */
public class RuleEntry {
    public String packageName;
    public String riskLevel;
    public String risks;
    public String virusNames;
}
