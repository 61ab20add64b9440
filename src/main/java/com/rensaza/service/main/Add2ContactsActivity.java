/*
 * Shows a dimmed, bottom-anchored window with the phone number from the intent. When CallInfoStore
 * has a record for the number, the window also shows its carrier and location. The close button
 * simply finishes; the other button passes the number to ContactsHelper.addContact and then
 * finishes. While the activity exists, AppState holds a reference to it, which onDestroy clears.
 */
package com.rensaza.service.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.rensaza.service.AppState;
import com.rensaza.service.LayoutIds;
import com.rensaza.service.ResIds;
import com.rensaza.service.data.CallInfo;
import com.rensaza.service.data.CallInfoStore;
import com.rensaza.service.util.ContactsHelper;
import com.rensaza.service.util.DensityUtils;
import com.rensaza.service.util.ScreenUtils;

/**
 * Bottom dialog offering to add the phone number passed in
 * "android.intent.extra.PHONE_NUMBER" to the contacts.
 */
public class Add2ContactsActivity extends Activity implements View.OnClickListener {

    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window attributes are changed before setContentView: the background is dimmed to 0.6,
        // the window sits at the bottom centre, it wraps its content in height, and it spans the
        // screen width minus 10 dp.
        final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setDimAmount(0.6f);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(this, 10);
        getWindow().setAttributes(layoutParams);
        setContentView(LayoutIds.add_contacts);
        // Registers this instance in the shared AppState; onDestroy sets it back to null.
        AppState.getInstance().setAdd2ContactsActivity(this);
        populateFromIntent(getIntent());
    }

    private void populateFromIntent(Intent intent) {
        String num = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
        phoneNumber = num;

        TextView numberTv = (TextView) findViewById(ResIds.number);
        // The lookup may return null. The carrier and location views then keep whatever text the
        // layout gives them.
        CallInfo info = CallInfoStore.of(this).find(num);
        numberTv.setText(num);

        findViewById(ResIds.close).setOnClickListener(this);
        findViewById(ResIds.add_contact_action).setOnClickListener(this);
        TextView carrier = (TextView) findViewById(ResIds.carrier_name);
        if ( info != null ) {
            carrier.setText(info.carrier);
            TextView location = (TextView) findViewById(ResIds.location);
            location.setText(info.location);
        }

    }

    @Override
    public void onClick(View v) {
        // Only close and the add button have this listener, so any click that is not close is
        // treated as add.
        if ( v.getId() == ResIds.close ) {
            finish();
        } else {
            // phoneNumber comes straight from the intent extra and is passed on unchanged.
            ContactsHelper.addContact(phoneNumber);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the AppState reference before destruction so it does not keep holding a finished
        // activity.
        AppState.getInstance().setAdd2ContactsActivity(null);
        super.onDestroy();
        // Do nothing.
    }


}
