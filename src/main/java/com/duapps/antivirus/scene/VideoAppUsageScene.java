/*
 * Package-triggered scene that suggests encrypting videos for the listed video apps. canShowFor
 * applies three checks in order: the privacy video feature must be off, the show count must be
 * below countLimit, and enough hours must have passed since the last show. The first show waits
 * intervalHours and later ones wait repeatIntervalHours. showPrompt shows a top banner and a
 * notification that share one one-shot PendingIntent, then stores the show time and an incremented
 * show count under the scene's tag.
 */
package com.duapps.antivirus.scene;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.handler.AppPreferences;
import com.evsavel.duprivacylock.fileencrypt.CryptAction;
import com.evsavel.duprivacylock.fileencrypt.MediaType;
import com.evsavel.duprivacylock.fileencrypt.PinnedCustomGalleryActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 常用视频类APP的包名，用户碰到上述packages时，如果未使用隐私视频功能、弹窗展示的次数没有超过limit,且沉默一段时间interval，就会弹窗提示
 */

public class VideoAppUsageScene extends PackageScene {
    /**
     * Upper bound on shown prompts; once getShowCount reaches it, canShowFor refuses, and nothing
     * here lowers the count.
     */
    private int countLimit = 3;
    /**
     * Loaded from config and used by showPrompt as the banner's auto-dismiss delay.
     */
    private long autoDismissInterval = 10000L;
    /**
     * Hours to wait before the first prompt; repeatIntervalHours applies once triggerCount is
     * non-zero.
     */
    private int intervalHours = 4;
    private int repeatIntervalHours = 12;

    public VideoAppUsageScene(Context context, String tag, int sceneId, int eventId) {
        super(context, tag, sceneId, eventId);
        // The constructor fills the inherited packages collection with the package names this
        // scene reacts to.
        packages.add("com.zhiliaoapp.musically");
        packages.add("org.xbmc.kodi");
        packages.add("com.mxtech.videoplayer.ad");
        packages.add("org.videolan.vlc");
        packages.add("com.riffsy.FBMGIFApp");
        packages.add("com.quvideo.xiaoying");
        packages.add("com.google.android.youtube");
        packages.add("com.giphy.messenger");
        packages.add("com.theappguru.cksw");
        packages.add("com.cheerfulinc.flipagram");
        packages.add("com.mobilemotion.dubsmash");
        packages.add("com.koushikdutta.cast");
        packages.add("media.music.musicplayer.mp3player");
        packages.add("com.barrydrillercom.android");
        packages.add("com.hecorat.screenrecorder.free");
        packages.add("com.tekoia.sure.activities");
        packages.add("de.stefanpledl.localcast");
        packages.add("com.xvideostudio.videoeditor");
        packages.add("com.google.android.apps.youtube.creator");
        packages.add("com.wevideo.mobile.android");
        packages.add("co.touchlab.android.onesecondeveryday");
        packages.add("com.tuxera.streambels");
        packages.add("de.twokit.castbrowser");
        packages.add("com.multimedia.player");
        packages.add("com.creator.thesidemen");
        packages.add("com.plexapp.android");
        packages.add("com.asus.microfilm");
        packages.add("com.nll.screenrecorder");
        packages.add("co.triller.droid");
        packages.add("org.xbmc.kore");
        packages.add("com.quvideo.xiaoying");
        packages.add("com.plexapp.android");
        packages.add("com.livestream.livestream");
        packages.add("freemoviesapp.com");
        packages.add("com.podcast.podcasts");
        packages.add("com.mobile.bizo.slowmotion");
        packages.add("com.thisisaim.smoothradio");
        packages.add("com.abg.VRVideoPlayer");
        packages.add("com.kii.safe");
        packages.add("com.movisoftnew.videoeditor");
        packages.add("video.player.audio.player.music");
        packages.add("de.twokit.video.tv.cast.browser.samsung");
        packages.add("com.samremote.view");
        packages.add("com.spectrl.rec");
        packages.add("com.bubblesoft.android.bubbleupnp");
        packages.add("org.videolan.vlc.betav7neon");
        packages.add("com.eurosport.player");
        packages.add("com.lego.legotv");
        packages.add("com.videofx");
        packages.add("com.mattgmg.miracastwidget");
        packages.add("com.outthinking.videoeffects");
        packages.add("com.wondershare.filmorago");
        packages.add("com.bianor.amspersonal");
        packages.add("com.alexvas.dvr");
        packages.add("com.sony.tvsideview.phone");
        packages.add("com.androvid");
        packages.add("com.hecorat.acapella");
    }


    @Override
    public boolean canShowFor(boolean overlay, String pkg) {
        if (AppPreferences.isFeatureEnabled(getContext(), "privacy_video")) {
            Logger.logDebug("DuAntivirusScene", getClass().getSimpleName() + " can not show since privacy_video used");
            return false;
        }
        if (getShowCount() >= countLimit) {
            Logger.logDebug("DuAntivirusScene", "over show limit[" + countLimit + "]");
            return false;
        }
        // The local copy shadows the field, so the repeat interval can be swapped in without
        // changing the configured first interval.
        int intervalHours = this.intervalHours;
        if (triggerCount != 0L) {
            intervalHours = repeatIntervalHours;
        }
        long now = System.currentTimeMillis();
        // Example with defaults: before any trigger the gap must reach 4 h = 14,400,000 ms, and
        // afterwards 12 h = 43,200,000 ms; a last show 5 h ago passes only the first check.
        if (now - getLastShownTime() < intervalHours * 3600000L) {
            Logger.logDebug("DuAntivirusScene", getClass().getSimpleName() + " time interval less than " + intervalHours * 3600000L);
            return false;
        }

        return true;
    }

    @Override
    public void showPrompt(String pkg) {
        Intent intent = new Intent(getContext(), PinnedCustomGalleryActivity.class);
        intent.putExtra("action", CryptAction.ENCRYPT.ordinal());
        intent.putExtra("media", MediaType.VIDEO.ordinal());
        intent.putExtra("inner", false);
        // With FLAG_ONE_SHOT, the banner and the notification share a PendingIntent that can be
        // sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), getSceneType(), intent, PendingIntent.FLAG_ONE_SHOT);
        showStyledAlert(new AlertViews.TopBannerStyle()
                .setIconResource(R.drawable.ic_scene_video)
                .setMessage(getContext().getString(R.string.new_video_encrypt_message))
                .setActionButton(getContext().getString(R.string.encrypt_button), pendingIntent)
                .setAutoDismissDelay(autoDismissInterval)
        );

        showNotification(SceneNotifications.buildNotification(new NotificationBuilder(getContext())
                .setTemplate(new TitleNotification())
                .setIconRes(R.drawable.ic_scene_video)
                .setTitle(getContext().getString(R.string.new_video_encrypt_message))
                .setButtonText(getContext().getString(R.string.encrypt_button))
                .setContentIntent(pendingIntent)));
        // The time and count are stored under getTag(), the same key AlertBuilder uses when it
        // records a launched alert.
        SceneStorage.setShowTimestamp(getContext(), getTag(), System.currentTimeMillis());
        // Read-then-write increment, so each prompt moves the stored count from n to n+1.
        SceneStorage.setShowCount(getContext(), getTag(), SceneStorage.getShowCount(getContext(), getTag()) + 1);
    }

    @Override
    public void onDismiss() {
        showAlert();
        hideAlert();
    }

    /**
     * countLimit 弹窗展示的最大次数限制，若相同事件展示达到该上限，将不再展示
     * autoDismissInterval 弹窗自动消失时间的配置项
     * intervals 定义展示二遍相同事件的最小时间间隔
     * @param config json数据，格式见上
     */
    @Override
    void loadConfig(JSONObject config) {
        countLimit = config.optInt("countLimit", countLimit);
        // Read as a long in milliseconds and passed to the banner in showPrompt.
        autoDismissInterval = config.optLong("autoDismissInterval", autoDismissInterval);
        JSONArray intervals = config.optJSONArray("intervals");
        if (intervals != null) {
            // Index 0 sets the first-show interval and index 1 the repeat interval, both in hours;
            // a missing index keeps the old value.
            intervalHours = intervals.optInt(0, intervalHours);
            repeatIntervalHours = intervals.optInt(1, repeatIntervalHours);
        }
    }
}
