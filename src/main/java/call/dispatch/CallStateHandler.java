/*
 * Runs a per-call state machine over call state messages and forwards outcomes to registered
 * listeners. handleMessage switches on each CallMessage's callState and keeps progress in the
 * shared Config.INSTANCE.level. State 1 sets level 3, or 5 when a blocked call is hung up; state 3
 * sets 4; state 2 moves 3 to 2 and 4 to 6; state 0 reports an outcome picked by the old level,
 * then returns the level to 1. States 1 and 3 with a number also refresh the SessionTimer
 * timestamp, so tasks queued for an earlier call skip their work. The constructor must run first,
 * since it installs the dispatcher's lookup chain and listeners.
 */
package call.dispatch;

import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.util.ActiveSdkManager;
import app.util.AudioMuteControl;
import app.util.BlockSettings;
import app.util.CallTypeHelper;
import app.util.CallerHelper;
import app.util.Config;
import app.util.SessionTimer;

import call.lookup.CallEventDispatcher;
import call.lookup.CallInfoLookup;
import call.lookup.OverlayListener;
import call.lookup2.CachedResultHandler;
import call.lookup2.LocalLookupHandler;
import call.lookup2.LookupHandler;
import call.lookup2.ServerLookupHandler;

import com.renrelix.fsdk.ad.guide.CardGuideFloatViewManager;
import com.renrelix.fsdk.ad.ui.AdCallCardLauncher;
import com.renrelix.fsdk.ad.ui.CallCardFloatManager;
import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.core.NativeAdCache;
import com.renrelix.fsdk.core.RenreLixSdk;
import com.renrelix.fsdk.global.GlobalActions;
import com.renrelix.fsdk.provider.BlackListProvider;
import com.renrelix.fsdk.provider.NumberInfoProvider;
import com.renrelix.fsdk.provider.PreferenceStore;

import java.util.Vector;

/**
 * As a Handler.Callback, handleMessage runs on the thread of the Looper that owns its Handler, and
 * every path returns true, so each message counts as handled.
 */
public final class CallStateHandler implements Handler.Callback {
    /**
     * Shared by all instances and guarded by the class lock through the static synchronized
     * methods below; shutdown calls reset on each entry.
     */
    private static Vector<CallStateListener> listeners = new Vector<>();
    /**
     * The same OverlayListener that is registered with the dispatcher, kept so state 0 can dismiss
     * its window directly when the old level is 4 or 6.
     */
    private OverlayListener overlayListener;

    public CallStateHandler() {
        // Clearing first means a second handler replaces the listeners registered below rather
        // than adding duplicates.
        CallEventDispatcher.getInstance().clearListeners();
        CallEventDispatcher.getInstance();
        // Builds the chain local -> server -> cached by linking each handler's next field; its
        // head becomes CallEventDispatcher.callHandler, which RecordTask and RecordFlagTask pass
        // to LookupHandler.dispatch.
        CachedResultHandler cachedHandler = new CachedResultHandler();
        LookupHandler serverHandler = new ServerLookupHandler();
        serverHandler.next = cachedHandler;
        LookupHandler localHandler = new LocalLookupHandler();
        localHandler.next = serverHandler;
        CallEventDispatcher.setCallHandler(localHandler);
        // CallInfoLookup implements only CallEventListener, so it gets outcome events but not
        // ringing, off-hook or session end; of these two listeners, the dispatcher sends those
        // only to OverlayListener.
        CallInfoLookup infoLookup = new CallInfoLookup();
        CallEventDispatcher.getInstance().addListener(infoLookup);
        this.overlayListener = new OverlayListener();
        CallEventDispatcher.getInstance().addListener(this.overlayListener);
    }

    /**
     * Resets every registered CallStateListener, then posts an update to the call card float
     * manager and dispatches global action 1; called when a ring with a number starts and before
     * the user guide is shown.
     */
    public static synchronized void shutdown() {
        int i;
        if (listeners != null) {
            int size = listeners.size();
            for (i = 0; i < size; i++) {
                listeners.get(i).reset();
            }
        }
        CallCardFloatManager.getInstance().postUpdate();
        GlobalActions.dispatchAction(1);
    }

    /**
     * Shares the class lock with shutdown, so no listener is added or removed while shutdown
     * iterates.
     */
    public static synchronized void addListener(CallStateListener listener) {
        listeners.add(listener);
    }

    public static synchronized void removeListener(CallStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns true when the call should get no handling, clearing the recent-call record in each
     * such case; checks run in order: this app must own the active SDK package, a last-call time
     * must exist and the waiting time must have passed, setup must be done, and then the
     * advanced-mode or user-guide gate must pass.
     */
    private static boolean shouldIgnoreCall() {
        boolean isFirstCall;
        ActiveSdkManager activeSdkManager = ActiveSdkManager.getInstance();
        String currentPkg = RenreLixSdk.getAppContext().getPackageName();
        StringBuilder stringBuilder = new StringBuilder("isActiveSdk.pkgName=");
        stringBuilder.append(activeSdkManager.getActiveSdkPackage());
        stringBuilder.append(":");
        stringBuilder.append(currentPkg);
        // Another app holding the active SDK package takes the call instead.
        if (!currentPkg.equals(activeSdkManager.getActiveSdkPackage())) {
            stringBuilder = new StringBuilder();
            stringBuilder.append(RenreLixSdk.getAppContext().getPackageName());
            stringBuilder.append(" 应用无优先级处理该次 任务");
            CallMessage.clearRecentCalls();
            return true;
        }
        BlockSettings.ensureLoaded();
        long lastCallTime = BlockSettings.getLastCallTime();
        // With no positive last-call time the call is ignored, as it is while the waiting time has
        // not elapsed.
        if (lastCallTime <= 0) {
            isFirstCall = true;
        } else {
            long diffTime = System.currentTimeMillis() - lastCallTime;
            int overcallTime = 0;
            BlockSettings.ensureLoaded();
            // The first read copies adWaiting_time from BlockSettings' preferences into
            // PreferenceStore, storing 0 if those preferences are null, so later calls read only
            // PreferenceStore.
            if (PreferenceStore.contains("adWaiting_time")) {
                overcallTime = PreferenceStore.getInt("adWaiting_time", overcallTime);
            } else {
                SharedPreferences prefs = BlockSettings.getPrefs();
                if (prefs != null) {
                    overcallTime = prefs.getInt("adWaiting_time", overcallTime);
                }
                PreferenceStore.putInt("adWaiting_time", overcallTime);
            }
            // The waiting time is stored in hours
            if (overcallTime > 0 && (((diffTime / 60) / 60) / 1000) < ((long) overcallTime)) {
                // Example: adWaiting_time 2 and a last call 5400000 ms ago gives 5400000 / 60 / 60
                // / 1000 = 1 whole hour, below 2, so the call is ignored; a waiting time of 0
                // never blocks.
                stringBuilder = new StringBuilder();
                stringBuilder.append("设置等待时长未到时间：");
                stringBuilder.append(overcallTime);
                stringBuilder.append(" :: ");
                stringBuilder.append(((diffTime / 60) / 60) / 1000);
                isFirstCall = true;
            } else {
                isFirstCall = false;
            }
        }
        if (isFirstCall) {
            CallMessage.clearRecentCalls();
            return true;
        }
        BlockSettings.ensureLoaded();
        if (!BlockSettings.isSetupDone()) {
            CallMessage.clearRecentCalls();
            return true;
        } else if (BlockSettings.isAdvancedMode()) {
            if (BlockSettings.isAdvancedReady()) {
                return false;
            }
            CallMessage.clearRecentCalls();
            return true;
        } else if (!PreferenceStore.contains("user_guide")) {
            if (BlockSettings.isGuideShown() || BlockSettings.getGuideCount() > BlockSettings.getGuideLimit()) {
                return false;
            }
            CallMessage.clearRecentCalls();
            shutdown();
            CardGuideFloatViewManager.instance.showFloatView();
            RenreLixSdk.isAdReadyCached();
            return true;
        } else {
            // Once user_guide exists, the call is handled if the guide is completed or the stored
            // user_guide flag is true, and ignored otherwise.
            BlockSettings.ensureLoaded();
            if (BlockSettings.isGuideCompleted() || !PreferenceStore.contains("user_guide")) {
                return false;
            }
            if (PreferenceStore.getBoolean("user_guide", false)) {
                return false;
            }
            CallMessage.clearRecentCalls();
            return true;
        }
    }

    /**
     * Preloads a native ad for the SDK pid when NativeAdCache says one should be shown; runs at
     * the start of states 1 and 3.
     */
    private static void startRecordingIfEnabled() {
        if (NativeAdCache.shouldShowNativeAd()) {
            NativeAdCache.loadNativeAd(RenreLixSdk.getAppContext(), RenreLixSdk.getPid());
        }
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Requires message.obj to be a CallMessage; nothing happens when the app context is null.
        CallMessage callMessage = (CallMessage) message.obj;
        if (RenreLixSdk.getAppContext() != null) {
            StringBuilder sb;
            sb = new StringBuilder(" handleMessage start>>  callState ");
            sb.append(callMessage.callState);
            sb.append(" rawPhoneNumber ");
            sb.append(callMessage.phoneNumber);
            // Repeated states that CallMessage.isFilteredCall reports are dropped without touching
            // the level.
            if (CallMessage.isFilteredCall(callMessage)) {
                sb = new StringBuilder(" 电话状态重复 过滤 >>>>>> ");
                sb.append(callMessage.phoneNumber);
                sb.append(" callState ");
                sb.append(callMessage.callState);
            } else {
                switch (callMessage.callState) {
                    case 0:
                        // Level 1 is the reset value, so a state 0 with no session in progress
                        // does nothing.
                        if (Config.INSTANCE.level == 1) {
                            break;
                        }
                        CallMessage.clearRecentCalls();
                        int oldLevel = Config.INSTANCE.level;
                        SessionTimer.getInstance();
                        SessionTimer.endEvent(callMessage.phoneNumber);
                        // Level 5 is set only where the ringing path hangs up a blocked number: if
                        // cards are enabled, one is shown for the stored info, or for a new type
                        // 14 entry when none exists; the session then ends here, skipping the
                        // ringer restore below, since that path never mutes.
                        if (oldLevel == 5) {
                            PhoneNumberInfo blockInfo = NumberInfoProvider.query(callMessage.phoneNumber);
                            if (blockInfo == null) {
                                blockInfo = new PhoneNumberInfo();
                                blockInfo.type = 14;
                                blockInfo.number = callMessage.phoneNumber;
                            }
                            BlockSettings.ensureLoaded();
                            if (BlockSettings.isCardEnabled()) {
                                AdCallCardLauncher.showCard(blockInfo, RenreLixSdk.getPid(), 1, "num_sr", true, false);
                            }
                            SessionTimer.getInstance();
                            SessionTimer.reset();
                            Config.INSTANCE.setLevelAndText(1, null);
                            // OverlayListener receives this and hides its window on the main
                            // thread.
                            CallEventDispatcher.getInstance().onSessionEnd();
                            break;
                        } else {
                            // Levels 4 and 6 come from state 3: the overlay is dismissed, then a
                            // connected call (6) reports onCallStarted when the timer duration
                            // exceeds 60000 ms and onCallEnded when it exceeds 0, while an
                            // unconnected one (4) reports onCallAnswered. Example: a duration of
                            // 90000 gives onCallStarted and ShowCallerTask; 30000 gives
                            // onCallEnded and QueryTask.
                            if (oldLevel == 4 || oldLevel == 6) {
                                if (this.overlayListener != null) {
                                    this.overlayListener.onCallRejected(callMessage);
                                }
                                if (Config.INSTANCE.level == 6) {
                                    SessionTimer.getInstance();
                                    if (SessionTimer.getDuration() > 60000) {
                                        CallEventDispatcher.getInstance().onCallStarted(callMessage);
                                    } else {
                                        SessionTimer.getInstance();
                                        if (SessionTimer.getDuration() > 0) {
                                            CallEventDispatcher.getInstance().onCallEnded(callMessage);
                                        }
                                    }
                                    SessionTimer.getInstance();
                                    SessionTimer.reset();
                                } else {
                                    CallEventDispatcher.getInstance().onCallAnswered(callMessage);
                                }
                            } else if (oldLevel == 2) {
                                // A ring that went off-hook (level 2) ends through onCallMissed,
                                // and one that never did (level 3) through onCallRejected; each
                                // also queues a record task for the lookup chain.
                                CallEventDispatcher.getInstance().onCallMissed(callMessage);
                            } else if (oldLevel == 3) {
                                CallEventDispatcher.getInstance().onCallRejected(callMessage);
                            }
                            // Every path except level 5 resets the timer and returns the level to
                            // 1 so the next call starts clean.
                            SessionTimer.getInstance();
                            SessionTimer.reset();
                            Config.INSTANCE.setLevelAndText(1, null);
                        }
                        // With block method 0 a blocked number was muted rather than hung up, so
                        // the ringer is restored once the call ends.
                        BlockSettings.ensureLoaded();
                        if (BlockSettings.getBlockMethod() == 0 && CallerHelper.isBlocked(callMessage.phoneNumber)) {
                            AudioMuteControl.getInstance().restoreRinger();
                        }
                        break;
                    case 1:
                        // State 1 is the ringing path and goes through the same ignore gate as
                        // state 3.
                        if (shouldIgnoreCall()) {
                            break;
                        }
                        sb = new StringBuilder(">>>>来电话 铃响 >>>>callMessage>>>  rawPhoneNumber ");
                        sb.append(callMessage.phoneNumber);
                        startRecordingIfEnabled();
                        String rawPhoneNumber = null;
                        // An empty number skips shutdown, the timestamp and any level change, but
                        // the contact lookup and onCallRinging below still run.
                        if (!TextUtils.isEmpty(callMessage.phoneNumber)) {
                            // Resetting the CallStateListeners clears what is left from the
                            // previous call.
                            shutdown();
                            rawPhoneNumber = callMessage.phoneNumber;
                            SessionTimer.getInstance();
                            // A new timestamp makes every task still queued with the old one skip
                            // its work.
                            SessionTimer.setTimestamp(System.currentTimeMillis());
                            // A ring arriving while the level is 3, 4 or 5, for example a second
                            // call, leaves the level alone.
                            if (Config.INSTANCE.level != 3 && Config.INSTANCE.level != 4 && Config.INSTANCE.level != 5) {
                                // Blocked numbers are always logged to the blacklist provider,
                                // then hung up for any block method other than 0, or muted for
                                // method 0.
                                if (CallerHelper.isBlocked(callMessage.phoneNumber)) {
                                    BlackListProvider.addBlockedCall(rawPhoneNumber, System.currentTimeMillis());
                                    BlockSettings.ensureLoaded();
                                    if (BlockSettings.getBlockMethod() != 0) {
                                        CallerHelper.endCall(RenreLixSdk.getAppContext());
                                        Config.INSTANCE.setLevelAndText(5, rawPhoneNumber);
                                    } else {
                                        // On these configurations the ringer is muted directly; on
                                        // all others notification policy access is checked first.
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && (CallerHelper.getTargetSdkVersion() < Build.VERSION_CODES.N || Build.VERSION.SDK_INT < Build.VERSION_CODES.N)) {
                                            AudioMuteControl.getInstance().muteRinger();
                                        } else {
                                            NotificationManager notificationManager = (NotificationManager) RenreLixSdk.getAppContext().getSystemService("notification");
                                            // Without notification policy access the block method
                                            // is switched to 1 in BlockSettings, so this call and
                                            // later blocked calls are hung up instead of muted.
                                            if (notificationManager != null && !notificationManager.isNotificationPolicyAccessGranted()) {
                                                BlockSettings.ensureLoaded();
                                                BlockSettings.setBlockMethod(1);
                                                CallerHelper.endCall(RenreLixSdk.getAppContext());
                                                Config.INSTANCE.setLevelAndText(5, rawPhoneNumber);
                                            } else {
                                                AudioMuteControl.getInstance().muteRinger();
                                            }
                                        }
                                        // Unless the fallback already set level 5, the session is
                                        // set to level 3.
                                        if (Config.INSTANCE.level != 5) {
                                            Config.INSTANCE.setLevelAndText(3, rawPhoneNumber);
                                        }
                                    }
                                } else {
                                    // An unblocked ring stores its number with level 3, which
                                    // state 2 reads back through Config.INSTANCE.text.
                                    Config.INSTANCE.setLevelAndText(3, rawPhoneNumber);
                                }
                            }
                        }
                        // The active package comes from the contact lookup, or from the fallback
                        // lookup when the call filter is enabled; CallInfoLookup reads this value
                        // when the filter is on.
                        CallMessage.setActivePkg(CallTypeHelper.getContactPackage(callMessage.phoneNumber));
                        StringBuilder builder = new StringBuilder(" CALL_STATE_RINGING is Contact : ");
                        builder.append(CallMessage.getActivePkg());
                        if (CallMessage.isCallFilterEnabled()) {
                            CallMessage.setActivePkg(CallTypeHelper.getFallbackContactPackage(callMessage.phoneNumber));
                        }
                        // Ringing is dispatched even when the number is empty.
                        CallEventDispatcher.getInstance().onCallRinging(callMessage);
                        return true;
                    case 2:
                        sb = new StringBuilder(" handleOffHookState getCallState ");
                        sb.append(Config.INSTANCE.level);
                        // State 2: level 2 is already handled; 4 becomes 6 and starts the timer
                        // event, 3 becomes 2 and does the same, and any other level is left alone.
                        if (Config.INSTANCE.level == 2) {
                            break;
                        }
                        if (Config.INSTANCE.level == 4) {
                            Config.INSTANCE.level = 6;
                            SessionTimer.getInstance();
                            SessionTimer.startEvent(callMessage.phoneNumber);
                            return true;
                        } else if (Config.INSTANCE.level == 3) {
                            // An off-hook state can arrive without a number, so the one saved
                            // during ringing is used.
                            if (TextUtils.isEmpty(callMessage.phoneNumber)) {
                                callMessage.phoneNumber = Config.INSTANCE.text;
                            }
                            // Hides the overlay once the ring is picked up.
                            CallEventDispatcher.getInstance().onSessionEnd();
                            // Assigned directly rather than through setLevelAndText, so the saved
                            // text stays.
                            Config.INSTANCE.level = 2;
                            SessionTimer.getInstance();
                            SessionTimer.startEvent(callMessage.phoneNumber);
                            return true;
                        } else {
                            return true;
                        }
                    case 3:
                        if (shouldIgnoreCall()) {
                            break;
                        }
                        startRecordingIfEnabled();
                        if (!(callMessage == null || callMessage.phoneNumber == null || TextUtils.isEmpty(callMessage.phoneNumber))) {
                            // Level 4 and a fresh timestamp are set only for a non-empty number.
                            Config.INSTANCE.setLevelAndText(4, callMessage.phoneNumber);
                            SessionTimer.getInstance();
                            SessionTimer.setTimestamp(System.currentTimeMillis());
                            callMessage.flagged = true;
                        }
                        CallMessage.setActivePkg(CallTypeHelper.getContactPackage(callMessage.phoneNumber));
                        StringBuilder outgoingLog = new StringBuilder(" NEW_OUTGOING_CALL is Contact : ");
                        outgoingLog.append(CallMessage.getActivePkg());
                        if (CallMessage.isCallFilterEnabled()) {
                            CallMessage.setActivePkg(CallTypeHelper.getFallbackContactPackage(callMessage.phoneNumber));
                        }
                        // Reports the call with true and lets OverlayListener show the window with
                        // its delayed refresh.
                        CallEventDispatcher.getInstance().onCallOffHook(callMessage);
                        return true;
                    default:
                        return true;
                }
            }
        }
        return true;
    }
}
