/*
 * Shows a blank add screen whose title reads the contact-add string when the "from_type" extra is
 * "from_contact" and the phone-add string otherwise; the title bar's back button behaves like the
 * system back key.
 */
package com.evsavel.duprivacylock.call;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.TitleBar;

public class ContactBlackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phone-add is the default title, replaced only in the contact case.
        String title = getResources().getString(R.string.phone_add);
        //depend on the intent to get data
        Intent intent = getIntent();
        String fromType = intent.getStringExtra("from_type");
        if(intent != null && "from_contact".equals(intent.getStringExtra("from_type"))) {
            title = getResources().getString(R.string.contact_add);
        }
        setContentView(R.layout.call_add_from_system_blank_layout);
        TitleBar.create(this, R.id.title_bar).setTitle(title).setBackListener(new Refreshable() {
            @Override
            public void onRefresh() {
                onBackPressed();
            }
        });
    }
}
