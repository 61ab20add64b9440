package com.duapps.antivirus.security.antivirus;

import android.view.View;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.security.antivirus.database.AntivirusDatabase;
import com.duapps.antivirus.security.antivirus.database.TrustEntry;
import com.duapps.antivirus.security.antivirus.ignorelist.IgnoreList;
import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;
import com.evsavel.duprivacylock.c.CoreDataSource;

/**
 * Click handler that removes one package from the ignore list.
 */
class IgnoreListAdapter$1 implements View.OnClickListener {
    final IgnoreListAdapter adapter;
    final TrustEntry entry;

    IgnoreListAdapter$1(IgnoreListAdapter adapter, TrustEntry entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public void onClick(View view) {
        // Removes the package from the database, the adapter's list and the in-memory IgnoreList,
        // then adds its scan result back to CoreDataSource so the item is treated as a detection
        // again.
        AntivirusDatabase.getInstance(this.adapter.context).removeTrust(this.entry.getPackageName());
        this.adapter.trustEntries.remove(this.entry);
        IgnoreList.getInstance().delete(this.entry.getPackageName());
        // The result map may lack this package, in which case the item passed on is null.
        ScanResultItem item = (ScanResultItem) this.adapter.activity.resultMap.get(this.entry.getPackageName());
        CoreDataSource.getInstance(AntivirusApp.getInstance()).addResult(item);
        // Refresh last, after the entry is removed from the backing list.
        this.adapter.notifyDataSetChanged();
    }
}
