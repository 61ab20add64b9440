package com.duapps.antivirus.security.antivirus.blacklist;

import java.util.ArrayList;
import java.util.List;

/**
 * A blacklist update: rules to add or replace, and the hashed package names to drop.
 */
public class RuleSet {
    private final List<RuleEntry> entries = new ArrayList<>();
    private final List<String> removedPackages = new ArrayList<>();

    public List<RuleEntry> getEntries() {
        return entries;
    }

    public List<String> getRemovedPackages() {
        return removedPackages;
    }
}
