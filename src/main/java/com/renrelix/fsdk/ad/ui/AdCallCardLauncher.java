/*
 * Decides whether a call card may be shown for a phone number and, if so, hands it to one of two
 * display paths. showCard returns early when the SDK context or BlockSettings is missing. It then
 * checks, in order, the show limit, the per-scene enable switch and the per-number exclusion. Only
 * then does it choose between starting BaseCallCardActivity and posting a ShowCardTask to
 * CallCardFloatManager's handler. All the state it reads lives in BlockSettings, PreferenceStore,
 * SessionTimer and CallerFeatureGate; the class keeps none of its own.
 */
package com.renrelix.fsdk.ad.ui;

import android.content.Context;

import app.util.BlockSettings;
import app.util.CallerFeatureGate;
import app.util.PermissionChecker;
import app.util.SessionTimer;
import com.renrelix.fsdk.core.RenreLixSdk;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.provider.PreferenceStore;

public final class AdCallCardLauncher {
    /**
     * Overload that treats the call as not outgoing; every check happens in the six-argument form.
     */
    public static void showCard(final PhoneNumberInfo phoneNumberInfo, final int pid, final int scene, final String sceneKey, final boolean isMiss) {
        showCard(phoneNumberInfo, pid, scene, sceneKey, isMiss, false);
    }

    public static void showCard(final PhoneNumberInfo phoneNumberInfo, final int pid, final int scene, final String sceneKey, final boolean isMiss, final boolean outGoing) {
        if (RenreLixSdk.getAppContext() == null) {
            return;
        }
        if (BlockSettings.getInstance() == null) {
            return;
        }
        // The show limit only applies when no exemption is active
        boolean flag;
        // Activation alone is not an exemption; it counts only together with authorization.
        if ((BlockSettings.isActivated() && BlockSettings.isAuthorized()) || PreferenceStore.getBoolean("user_guide") || BlockSettings.isLimitIgnored()) {
            flag = false;
        } else {
            new StringBuilder(" 设置次数 policy ").append(BlockSettings.getShowLimit()).append(" 当前次数 ：").append(BlockSettings.getShowCount());
            // With a limit of 3, counts 0 to 2 leave flag false, while a count of 3 or more sets
            // it true and the method ends without showing anything.
            flag = BlockSettings.getShowLimit() <= BlockSettings.getShowCount() ? true : false;
        }
        // Past this point flag no longer means "limit reached" but is reused as "this scene's card
        // is enabled".
        if (!flag) {
            // Scenes not listed here fall to the default-card switch, the same one scenes 5, 7, 9
            // and 10 use, so an unknown scene is shown only when that switch is on.
            switch (scene) {
                case 1:
                case 2:
                case 14:
                    flag = BlockSettings.isIncomingCardEnabled();
                    break;
                case 3:
                case 6:
                case 15:
                    flag = BlockSettings.isOutgoingCardEnabled();
                    break;
                case 4:
                case 8:
                case 16:
                case 17:
                    flag = BlockSettings.isUnansweredCardEnabled();
                    break;
                case 5:
                case 7:
                case 9:
                case 10:
                    flag = BlockSettings.isDefaultCardEnabled();
                    break;
                default:
                    flag = BlockSettings.isDefaultCardEnabled();
                    break;
            }
            if (flag) {
                BlockSettings.getInstance();
                // phoneNumberInfo must be non-null by here because its number is read; a number
                // BlockSettings flags ends the method even though the scene check passed.
                if (BlockSettings.isNumberNotShowCard(phoneNumberInfo.number)) {
                    new StringBuilder(" isNumberNotShowCard !!!!").append(BaseAdCard.currentNumber);
                    return;
                }
                SessionTimer.getInstance();
                long duration = SessionTimer.getDuration();
                // Scenes 8, 9 and 15 pass a zero duration; every other scene passes SessionTimer's
                // value unchanged.
                if (8 == scene || 9 == scene || 15 == scene) {
                    duration = 0;
                }
                CallerFeatureGate.getInstance();
                // When the gate returns true the card opens as an activity; otherwise it needs
                // PermissionChecker to agree before going to the floating manager, and with
                // neither nothing is shown and nothing is reported.
                if (CallerFeatureGate.shouldBlock()) {
                    Context context = RenreLixSdk.getAppContext();
                    SessionTimer.getInstance();
                    BaseCallCardActivity.start(context, phoneNumberInfo, sceneKey, pid, scene, isMiss, duration, SessionTimer.getTimestamp(), outGoing);
                } else if (PermissionChecker.hasPermission()) {
                    final CallCardFloatManager instance = CallCardFloatManager.getInstance();
                    SessionTimer.getInstance();
                    final long timestamp = SessionTimer.getTimestamp();
                    try {
                        // The manager's context is refreshed on every call; a null context skips
                        // the post, and any exception is only printed.
                        instance.context = RenreLixSdk.getAppContext();
                        if (instance.context != null) {
                            // Posting means ShowCardTask runs later on the handler's looper, so
                            // showCard returns before the card appears.
                            instance.mainHandler.post(new ShowCardTask(instance, phoneNumberInfo, sceneKey, pid, scene, isMiss, duration, timestamp, outGoing));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
