/*
 * Card suggesting a full SD card scan, shown while AppPreferences.isAvOpenSdScan is true for the
 * app context. Button taps and card-content taps both call onScanClicked, each with its own action
 * tag. The show is reported once at the end of bindView while the pending show flag is set.
 */
package com.duapps.antivirus.card;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.card.ui.CardAdapter;
import com.duapps.antivirus.card.ui.CardHolder;
import com.duapps.antivirus.card.ui.SdcardCardHolder;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.security.antivirus.SDCardScanActivity;
import com.duapps.antivirus.ui.fragment.MainActivity;

public class SdCardCard extends BaseCard {

    public SdCardCard(EntranceType entrance, int cardId) {
        super(entrance, cardId);
    }

    @Override
    public CardViewType getCardType() {
        return CardViewType.SDCARD;
    }

    @Override
    public boolean shouldShow(EntranceType entrance) {
        return AppPreferences.isAvOpenSdScan(AntivirusApp.getInstance());
    }

    @Override
    public String getCardName() {
        return CardKey.SDCARD.key;
    }

    /**
     * Empty override: the class keeps no fields to release on detach, and the base behaviour is
     * not run.
     */
    @Override
    public void onDetach() {
    }

    /**
     * Only forwards to the base implementation and adds nothing to list binding.
     */
    @Override
    public void bindInList(final Activity activity, final CardHolder holder, final CardAdapter hostAdapter, final int position) {
        super.bindInList(activity, holder, hostAdapter, position);
    }

    @Override
    public void bindView(final Activity activity, CardHolder holder, final Object data, final int position) {
        final SdcardCardHolder dataHolder = (SdcardCardHolder) holder;
        dataHolder.icon.setBackgroundResource(R.drawable.icon_sdcard);
        dataHolder.nameView.setText(R.string.full_scan);
        dataHolder.descView.setText(R.string.scan_suggest_right_now);
        dataHolder.freeButtonView.setText(R.string.scan_right_now);

        dataHolder.freeButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onScanClicked(activity, position, "clc_bu");
            }
        });

        // Taps on contentLayout, not the whole card view, count as body clicks with clc_ca.
        dataHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onScanClicked(activity, position, "clc_ca");
            }
        });

        if (needsShowReport) {
            needsShowReport = false;
            reportShow(position);
        }
    }

    private void onScanClicked(Activity activity, int position, String action) {
        // The scan screen starts only from a MainActivity that is not finishing; from any other
        // host, or null, the tap opens nothing.
        if (activity != null && activity instanceof MainActivity) {
            if (!activity.isFinishing()) {
                activity.startActivity(new Intent(activity, SDCardScanActivity.class));
            }
        }
        // The click is reported in every case, including when no activity was started.
        reportClick(position, action);
    }
}
