package com.duapps.antivirus.trash.model.db;

/**
 * Filters out the leftover rules of apps that are still installed: a row whose package keys
 * include an installed package's key.
 */
public class PackageKeyFilter extends KeywordFilter {
    public PackageKeyFilter(Iterable<String> installedPackageKeys) {
        super(installedPackageKeys);
    }
}
