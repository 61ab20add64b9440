/*
 * Observer-driven scene that offers, in a bottom sheet, to encrypt new pictures when the image
 * count rises. canTrigger reads old_count and new_count from the extras. While the private image
 * feature is unused, it also enforces a show limit and a minimum gap since the last show, both set
 * through loadConfig. onTriggered builds the sheet, whose positive button opens the gallery in
 * encrypt mode, and onDismiss hides it.
 */
package com.duapps.antivirus.scene;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.TimeUtils;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AppLog;
import com.duapps.antivirus.d.PermissionUtil;
import com.duapps.antivirus.utils.AppPrefs;
import com.evsavel.duprivacylock.fileencrypt.CryptAction;
import com.evsavel.duprivacylock.fileencrypt.MediaType;
import com.evsavel.duprivacylock.fileencrypt.PinnedCustomGalleryActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 该类负责图片新增时的加密提示显示。
 */
public class PrivacyImageScene extends ObserverScene {

    /**
     * Minimum gap in hours between shows while the feature is unused; 48 h is 172,800,000 ms.
     */
    private int intervalHours = 48;
    private int countLimit = 2;

    public PrivacyImageScene(Context context, String tag, int id, int priority) {
        super(context, tag, id, priority);
    }

    @Override
    public boolean canTrigger(Bundle extras) {
        boolean canShow;
        super.canTrigger(extras);
        if (PermissionUtil.hasStoragePermission()) {
            boolean used = AppPrefs.isFeatureUsed(getContext(), "privacy_image");
            // Elapsed time since the last recorded show, read from SceneStats by tag and also
            // formatted for the log.
            long triggerInterval = System.currentTimeMillis() - getLastShownTime();
            StringBuilder sb = new StringBuilder();
            TimeUtils.formatDuration(triggerInterval, sb);
            AppLog.info(
                    "DuAntivirusScene",
                    getClass().getSimpleName() + " elapsed time is " + sb
            );
            // Once the feature has been used, the show limit and the gap are skipped, and only the
            // rise in count decides.
            if (!used) {
                int showCount = getShowCount();
                if (showCount >= countLimit) {
                    AppLog.info(
                            "DuAntivirusScene",
                            getClass().getSimpleName() + " privacy_image feature has not " +
                                    "been used and show count greater than " + countLimit
                    );
                    return false;
                }
                // Example: a last show 30 h ago with the default 48 h gives 108,000,000 <
                // 172,800,000, so the scene is refused.
                if (triggerInterval < intervalHours * 3600000L) {
                    sb.delete(0, sb.length());
                    TimeUtils.formatDuration(intervalHours * 3600000L, sb);
                    AppLog.info(
                            "DuAntivirusScene",
                            getClass().getSimpleName() + "privacy_image feature has not been " +
                                    "used and interval is less than " + sb
                    );
                    return false;
                }
            }
            // Bundle.getLong returns 0 for a missing key, so extras without counts make newCount
            // equal to oldCount and fail the next check.
            long oldCount = extras.getLong("old_count");
            long newCount = extras.getLong("new_count");
            if (newCount <= oldCount) {
                AppLog.info(
                        "DuAntivirusScene",
                        getClass().getSimpleName() + " newCount :" + newCount + ", oldCount : "
                                + oldCount
                );
                return false;
            }
            canShow = true;
        } else {
            AppLog.info(
                    "DuAntivirusScene",
                    getClass().getSimpleName() + "have no read and write sdcard permission."
            );
            canShow = false;
        }
        return canShow;
    }

    @Override
    public void onTriggered(Bundle extras) {
        // A null bundle is tolerated here and gives a count difference of 0.
        long oldCount = 0;
        long newCount = 0;
        if (extras == null) {
            oldCount = 0;
            newCount = 0;
        } else {
            oldCount = extras.getLong("old_count");
            newCount = extras.getLong("new_count");
        }

        Intent encryptIntent = new Intent(getContext(), PinnedCustomGalleryActivity.class);
        encryptIntent.putExtra("action", CryptAction.ENCRYPT.ordinal());
        encryptIntent.putExtra("media", MediaType.IMAGE.ordinal());
        encryptIntent.putExtra("inner", false);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                getContext(),
                getSceneType(),
                encryptIntent,
                PendingIntent.FLAG_ONE_SHOT);

        // The difference is inserted as text; for example, old_count 120 and new_count 125 produce
        // "5".
        String message = getContext().getString(
                R.string.picture_add_encrypt_message,
                String.valueOf(newCount - oldCount));

        AlertViews.Style style = new AlertViews.BottomSheetStyle()
                .setMessage(message)
                .setPositiveButton(
                        getContext().getString(R.string.encrypt_button),
                        pendingIntent)
                .setNegativeButton(
                        getContext().getString(R.string.cancel),
                        null
                );
        showStyledAlert(style);

    }

    /**
     * Removes the bottom sheet shown by onTriggered.
     */
    @Override
    public void onDismiss() {
        hideAlert();
    }

    @Override
    void loadConfig(JSONObject configData) {
        countLimit = configData.optInt("countLimit", countLimit);
        JSONArray intervals = configData.optJSONArray("intervals");
        // Only intervals[0] is read, in hours, as the minimum gap.
        if (intervals != null) {
            intervalHours = intervals.optInt(0, intervalHours);
        }
    }
}
