/*
 * A card offering an app update. It is shown when either a normal or an emergency update is
 * available, and both flags are read once when the card is constructed. Binding fills the small
 * card holder with update text and icon, sends body and button clicks to one handler with
 * different entrance tags, and sends a show report once. The click handler prefers the emergency
 * path over the normal one.
 */
package com.duapps.antivirus.card;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.duapps.antivirus.R;
import com.duapps.antivirus.card.ui.CardHolder;
import com.duapps.antivirus.card.ui.SmallAdCard;
import com.duapps.antivirus.handler.UpdateChecker;
import com.duapps.antivirus.security.antivirus.AntivirusMainActivity;
import com.duapps.antivirus.update.EmergencyUpadateHideActivity;
import com.duapps.antivirus.update.EmergencyUpdateUtils;

/**
 * 升级提醒卡片
 *
 */
public class UpdateCard extends BaseCard {
    private final boolean antivirusEnabled;  //正常更新
    private final boolean emergencyUpdateEnabled;  //紧急更新

    public UpdateCard(EntranceType pageType, int position) {
        super(pageType, position);
        // Both flags are read here only once, so an update that becomes available later is not
        // seen until a new card is built.
        antivirusEnabled = UpdateChecker.hasUpdate();
        emergencyUpdateEnabled = EmergencyUpdateUtils.isEmergencyUpdateAvailable();
    }

    @Override
    public CardViewType getCardType() {
        return CardViewType.UPDATE;
    }

    @Override
    public boolean shouldShow(EntranceType pageType) {
        return antivirusEnabled || emergencyUpdateEnabled;
    }

    @Override
    public String getCardName() {
        return CardKey.UPDATE.key;
    }

    @Override
    public void bindView(final Activity activity, final CardHolder holder,
        Object dataModel, final int position) {
        SmallAdCard cardHolder = (SmallAdCard)holder;
        cardHolder.title.setText(R.string.card_update_title);
        cardHolder.description.setText(R.string.card_update_content);
        cardHolder.icon.setImageDrawable(activity.getResources().
            getDrawable(R.drawable.icon_update));
        cardHolder.freeButton.setText(R.string.card_update_button);
        cardHolder.freeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleUpdateClick(activity, position, "clc_bu");
            }
        });
        cardHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleUpdateClick(activity, position, "clc_ca");
            }
        });
        if (needsShowReport) {
            needsShowReport = false;
            reportShow(position);
        }
    }

    private void handleUpdateClick(Activity activity, int position, String entrance) {
        reportClick(position, entrance);
        // The emergency update takes priority: when both flags are true, only
        // EmergencyUpadateHideActivity is opened, with the extra from set to 3.
        if (emergencyUpdateEnabled) {
            Intent intent = new Intent(activity, EmergencyUpadateHideActivity.class);
            intent.putExtra("from", 3);
            activity.startActivity(intent);
        } else if (antivirusEnabled) {
            // The host activity is cast to AntivirusMainActivity, so this branch needs the card to
            // be bound inside that activity; any other activity throws ClassCastException here.
            UpdateChecker.startUpdate(activity, true, (AntivirusMainActivity)activity);
        }
    }
}
