package com.duapps.antivirus.security.antivirus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.duapps.antivirus.security.antivirus.database.TrustEntry;
import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;
import com.duapps.antivirus.ui.fragment.VirusDetailActivity;

/**
 * Click handler that opens the detail screen for an ignored package.
 */
class IgnoreListAdapter$2 implements View.OnClickListener {
    final IgnoreListAdapter adapter;
    final TrustEntry entry;

    IgnoreListAdapter$2(IgnoreListAdapter adapter, TrustEntry entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public void onClick(View view) {
        ScanResultItem item = (ScanResultItem) this.adapter.activity.resultMap.get(this.entry.getPackageName());
        // Does nothing when no scan result is stored for this package.
        if (item != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_virus_detail_item", item);
            // From-type 2 tells VirusDetailActivity it was opened from the ignore list.
            bundle.putInt("extra_virus_detail_from_type", 2);
            Intent intent = new Intent(this.adapter.activity, VirusDetailActivity.class);
            // The detail activity reads both values from the bundle under "argument".
            intent.putExtra("argument", bundle);
            this.adapter.activity.launch(intent);
        }

    }
}
