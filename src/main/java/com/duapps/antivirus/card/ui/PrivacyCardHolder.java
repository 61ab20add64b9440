/*
 * Inflates the privacy card and keeps its image, video, app-lock and whole-card containers for the
 * card to bind.
 */
package com.duapps.antivirus.card.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.card.BaseCard;
import com.duapps.antivirus.card.EntranceType;

public class PrivacyCardHolder extends CardHolder {

    /**
     * 创建view
     */
    @Override
    public View createView(Activity context, BaseCard card, int position, EntranceType type) {
        // Inflation goes through the application instance instead of the passed activity, so theme
        // attributes in the layout resolve against the application's theme.
        view = LayoutInflater.from(AntivirusApp.getInstance()).inflate(
                R.layout.resultcard_privacy_image_video_applock, null);
        privacyImage = (LinearLayout) this.view.findViewById(R.id.privacy_image);
        privacyVideo = (LinearLayout) this.view.findViewById(R.id.privacy_video);
        privacyAppLock = (LinearLayout) this.view.findViewById(R.id.privacy_applock);
        wholeCard = (LinearLayout) this.view.findViewById(R.id.whole_card);
        return view;
    }

    public LinearLayout privacyImage;

    public LinearLayout privacyVideo;

    public LinearLayout privacyAppLock;

    /**
     * wholeCard is the container found by whole_card, kept apart from the three entry containers.
     */
    public LinearLayout wholeCard;
}
