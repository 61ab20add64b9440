/*
 * Timed scene that suggests encrypting images when external storage holds at least a threshold
 * number of pictures and the private image feature has not been used, up to a configured number of
 * shows. When canTrigger passes, the superclass posts a notification that opens the gallery in
 * encrypt mode. onTriggered also shows a top banner whose button opens the private images screen
 * in decrypt mode. The first wait is short and later waits default to a day; both lengths, the
 * threshold and the show limit can be set through loadConfig.
 */
package com.duapps.antivirus.scene;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AppLog;
import com.duapps.antivirus.d.PermissionUtil;
import com.duapps.antivirus.utils.AppPrefs;
import com.evsavel.duprivacylock.fileencrypt.CryptAction;
import com.evsavel.duprivacylock.fileencrypt.MediaType;
import com.evsavel.duprivacylock.fileencrypt.PinnedCustomGalleryActivity;
import com.evsavel.duprivacylock.fileencrypt.PinnedPrivateImagesActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 根据图片数量进行提示的场景。负责在图片数量不少于{@link #threshold}时，在通知栏显示Card。
 */
public class PictureCountScene extends TimedScene {

    private int intervalHours = 4;
    private int dayInterval = 24;
    private int threshold = 100;
    private int countLimit = 2;

    public PictureCountScene(Context context, String tag, int id, int priority) {
        super(context, tag, id, priority);
    }

    @Override
    public long getInterval() {
        // While triggerCount is 0 the short first delay applies (4 h = 14,400,000 ms by default).
        // After that, dayInterval is used (24 h = 86,400,000 ms).
        return (triggerCount == 0 ? (intervalHours * 3600000L) : (dayInterval * 3600000L));
    }

    @Override
    public boolean canTrigger(Bundle extras) {
        super.canTrigger(extras);

        if (PermissionUtil.hasStoragePermission()) {
            // The show count comes from SceneStats keyed by this scene's tag. With the default
            // limit of 2, a third show is refused.
            if (getShowCount() >= countLimit) {
                AppLog.info(
                        "DuAntivirusScene",
                        getClass().getSimpleName() + " show count >= COUNT_LIMIT[" + countLimit
                                + "]"
                );
                return false;
            }
            boolean used = AppPrefs.isFeatureUsed(getContext(), "privacy_image");
            if (used) {
                AppLog.info(
                        "DuAntivirusScene",
                        getClass().getSimpleName() + " feature privacy_image has been used"
                );
                return false;
            } else {
                // Queries all external image rows only to read the row count. With the default
                // threshold of 100, a count of 100 passes and 99 does not. A null cursor falls
                // through to false.
                Cursor cursor = getContext().getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        null, null, null, null
                );
                if (cursor != null) {
                    boolean shown = cursor.getCount() >= threshold;
                    AppLog.info(
                            "DuAntivirusScene",
                            getClass().getSimpleName() + " picture count >= " + threshold + "= "
                                    + shown
                    );
                    // Closed before returning so the cursor from the query is not left open.
                    cursor.close();
                    return shown;
                }
            }
            return false;
        } else {
            AppLog.info(
                    "DuAntivirusScene",
                    getClass().getSimpleName() + "have no read and write sdcard permission."
            );
            return false;
        }
    }

    @Override
    protected void buildNotification(Bundle extras, NotificationBuilder builder) {
        super.buildNotification(extras, builder);

        Intent encryptIntent = new Intent(getContext(), PinnedCustomGalleryActivity.class);
        encryptIntent.putExtra("action", CryptAction.ENCRYPT.ordinal());
        encryptIntent.putExtra("media", MediaType.IMAGE.ordinal());
        encryptIntent.putExtra("inner", false);
        // Using getSceneType() as the request code keeps this PendingIntent apart from those of
        // scenes with a different type.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                getContext(),
                getSceneType(),
                encryptIntent,
                PendingIntent.FLAG_ONE_SHOT);

        builder.setTitle(getContext().getString(R.string.scene_picture_number_message))
                .setTemplate(new TitleNotification())
                .setButtonText(getContext().getString(R.string.encrypt_button))
                .setIconRes(R.drawable.ic_pic_nuber_bigger_100)
                .setContentIntent(pendingIntent);
    }

    @Override
    public void onTriggered(Bundle extras) {
        // The superclass posts the notification first, so the banner is shown alongside it. The
        // banner's button targets the private images screen in decrypt mode, unlike the card's
        // encrypt target.
        super.onTriggered(extras);
        Intent encryptIntent = new Intent(getContext(), PinnedPrivateImagesActivity.class);
        encryptIntent.putExtra("action", CryptAction.DECRYPT.ordinal());
        encryptIntent.putExtra("media", MediaType.IMAGE.ordinal());
        encryptIntent.putExtra("inner", false);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                getContext(),
                getSceneType(),
                encryptIntent,
                PendingIntent.FLAG_ONE_SHOT
        );
        showStyledAlert(new AlertViews.TopBannerStyle()
                .setIconResource(R.drawable.ic_pic_nuber_bigger_100)
                .setMessage(getContext().getString(R.string.scene_picture_number_message))
                .setActionButton(
                        getContext().getString(R.string.encrypt_button),
                        pendingIntent
                ));

    }

    /**
     * Left empty, which overrides TimedScene.onDismiss, so dismissing this scene does nothing.
     */
    @Override
    public void onDismiss() {

    }

    @Override
    void loadConfig(JSONObject configData) {
        countLimit = configData.optInt("countLimit", countLimit);
        threshold = configData.optInt("threshold", threshold);
        // intervals[0] sets the first delay and intervals[1] the later daily delay, both in hours.
        // Absent entries keep the current values.
        JSONArray intervals = configData.optJSONArray("intervals");
        if (intervals != null) {
            intervalHours = intervals.optInt(0, intervalHours);
            dayInterval = intervals.optInt(1, dayInterval);
        }
    }
}
