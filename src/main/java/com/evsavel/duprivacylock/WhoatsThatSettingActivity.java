/*
 * Settings screen for call blocking, with one master switch and three sub-switches. onCreate binds
 * the switches and seeds them from RensaZaFlags.isSuspended or BlockSettings. refreshSwitchStates
 * then makes the sub-switches unclickable and shows a cover when the master flag is off. onClick
 * writes the stored value first and then reads it back into the switch, so each switch shows
 * stored state. Sub-switch clicks change storage only while RensaZaFlags.isSuspended is true.
 */
package com.evsavel.duprivacylock;

import android.os.Bundle;
import android.view.View;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.SingleInstanceActivity;
import com.duapps.antivirus.base.TitleBar;
import com.duapps.antivirus.rensaza.RensaZaFlags;
import com.evsavel.duprivacylock.view.SwitchView;

import app.util.BlockSettings;

public class WhoatsThatSettingActivity extends SingleInstanceActivity implements View.OnClickListener{
    /** Bound from the layout in onCreate. */
    private SwitchView allBlockSwitch;
    private SwitchView commonSpammersSwitch;
    private SwitchView contactsSwitch;
    private SwitchView unknownCallSwitch;
    /**
     * Looked up in refreshSwitchStates, so onClick relies on onCreate having called it first.
     */
    private View disableCover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whos_that_setting);

        TitleBar titleBar=TitleBar.create(this, R.id.title_bar);
        titleBar.setTitleRes(R.string.block_setting).setBackListener(new Refreshable() {
            @Override
            public void onRefresh() {
                onBackPressed();
            }
        });
        allBlockSwitch = (SwitchView) findViewById(R.id.all_block_switch);
        commonSpammersSwitch = (SwitchView) findViewById(R.id.common_spammers_switch);
        contactsSwitch = (SwitchView) findViewById(R.id.contacts_my_phone_switch);
        unknownCallSwitch = (SwitchView) findViewById(R.id.unknown_call_switch);
        // One listener for all four switches; onClick dispatches on the view id.
        for (View v : new View[]{allBlockSwitch, commonSpammersSwitch, contactsSwitch, unknownCallSwitch}) {
            v.setOnClickListener(this);
        }
        allBlockSwitch.setChecked(RensaZaFlags.isSuspended());
        commonSpammersSwitch.setChecked(BlockSettings.isBlockCommonSpammers());
        contactsSwitch.setChecked(BlockSettings.isBlockNonContacts());
        unknownCallSwitch.setChecked(BlockSettings.isBlockHiddenNumbers());
        // Must run after the switches are seeded, since the cover's visibility comes from
        // allBlockSwitch.isChecked().
        refreshSwitchStates();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Here clicking is only ever turned off; onClick turns it back on when the master flag changes
     * to true.
     */
    private void refreshSwitchStates() {
        if(!RensaZaFlags.isSuspended()){
            //阻断电话关闭
            commonSpammersSwitch.setClickable(false);
            contactsSwitch.setClickable(false);
            unknownCallSwitch.setClickable(false);
        }
        disableCover = findViewById(R.id.disable_cover);
        disableCover.setVisibility(allBlockSwitch.isChecked() ? (View.GONE) : (View.VISIBLE));
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_block_switch:
            	 // Passes the negation of isSuspended to setActive, then reads isSuspended back
            	 // into the switch, so the switch shows whatever state setActive left;
            	 // clickability and the cover follow it.
            	 RensaZaFlags.setActive(!RensaZaFlags.isSuspended());
            	 allBlockSwitch.setChecked(RensaZaFlags.isSuspended());
                 if (RensaZaFlags.isSuspended()){
                	 commonSpammersSwitch.setClickable(true);
                     contactsSwitch.setClickable(true);
                     unknownCallSwitch.setClickable(true);
                     Logger.logDebug("caller_sdk","骚扰拦截功能代开，Caller广告SDK关闭");
                 }else{
                	 commonSpammersSwitch.setClickable(false);
                     contactsSwitch.setClickable(false);
                     unknownCallSwitch.setClickable(false);
                     Logger.logDebug("caller_sdk","骚扰拦截功能关闭，Caller广告SDK打开");
                 }
                 disableCover.setVisibility(allBlockSwitch.isChecked() ? (View.GONE) : (View.VISIBLE));
                 break;

            case R.id.common_spammers_switch:
                 // With the master flag off, the stored value is left alone and the switch is
                 // reset to it.
                 if (RensaZaFlags.isSuspended()){
                     BlockSettings.setBlockCommonSpammers(!BlockSettings.isBlockCommonSpammers());
                 }
                 commonSpammersSwitch.setChecked(BlockSettings.isBlockCommonSpammers());
                break;

            case R.id.contacts_my_phone_switch:
            	// Same rule as the spammers switch: storage changes only while the master flag is
            	// on.
            	if (RensaZaFlags.isSuspended()){
                    BlockSettings.setBlockNonContacts(!BlockSettings.isBlockNonContacts());
                }
                contactsSwitch.setChecked(BlockSettings.isBlockNonContacts());
                break;

            case R.id.unknown_call_switch:
                // Same rule again for hidden numbers; the switch always shows the stored value
                // afterwards.
                if (RensaZaFlags.isSuspended()){
                    BlockSettings.setBlockHiddenNumbers(!BlockSettings.isBlockHiddenNumbers());
                }
                unknownCallSwitch.setChecked(BlockSettings.isBlockHiddenNumbers());
                break;
        }
    }

}
