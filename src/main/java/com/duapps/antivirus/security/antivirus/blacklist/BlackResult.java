package com.duapps.antivirus.security.antivirus.blacklist;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A blacklist verdict for one (hashed) package: the grade that overrides the scan, and the virus
 * and risk ids with their localized descriptions, in the order the rule gave them.
 */
public class BlackResult {
    private String packageName;
    private int grade;
    private final Map<String, String> viruses = new LinkedHashMap<>();
    private final Map<String, String> risks = new LinkedHashMap<>();

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getGrade() {
        return grade;
    }

    /** The stored grade text; one that is not a number counts as 0 (unknown). */
    public void setGrade(String grade) {
        try {
            this.grade = Integer.parseInt(grade.trim());
        } catch (RuntimeException e) {
            this.grade = 0;
        }
    }

    public void addVirus(String id, String description) {
        viruses.put(id, description);
    }

    public void addRisk(String id, String description) {
        risks.put(id, description);
    }

    public List<String> getVirusNames() {
        return new ArrayList<>(viruses.keySet());
    }

    /** The localized description of a risk id; null for an id the rule did not give. */
    public String getRiskDescription(String id) {
        return risks.get(id);
    }

    public List<String> getRiskNames() {
        return new ArrayList<>(risks.keySet());
    }
}
