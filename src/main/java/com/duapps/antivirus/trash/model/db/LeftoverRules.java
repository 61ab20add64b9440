package com.duapps.antivirus.trash.model.db;

import java.util.ArrayList;
import java.util.List;

/** The rules found for the folders on storage: leftovers of uninstalled apps and app junk. */
public class LeftoverRules {
    public final List<TrashItem> items = new ArrayList<TrashItem>();
    /** The same list as items, under the rules scanner's name. */
    public final List<TrashItem> uninstalledItems = items;
    public final List<AppRule> appRules = new ArrayList<AppRule>();
}
