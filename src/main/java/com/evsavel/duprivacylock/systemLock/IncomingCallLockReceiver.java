/*
 * Reacts to phone-state and outgoing-call broadcasts, but only on API 15 and below. checkCallState
 * opens the incoming-call unlock screen when the call state changes to ringing, going home first
 * if a call was already active. When the state returns to idle, it removes any lock overlay and
 * goes home. handleCallIntent keeps the call's number and, on idle, hands it to
 * IncomingCallLockHandler after a delay. All state is static, so it carries over between onReceive
 * calls.
 */
package com.evsavel.duprivacylock.systemLock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.lock.UnlockIncomingCall9ViewActivity;
import com.evsavel.duprivacylock.lock.UnlockIncomingCallNumberActivity;

/**
 * 仅在安卓 API 15 及以下处理通话广播
 *
 */
public class IncomingCallLockReceiver extends BroadcastReceiver {

    private static String TAG = "systemLockDebug";

    /**
     * Last call state seen by checkCallState; -1 means none seen yet, which lets the first idle
     * after start be ignored.
     */
    private static int lastCallState = -1;

    /**
     * Number of the current call, taken from the first outgoing or ringing broadcast that carries
     * one; the emptiness checks keep later broadcasts from overwriting it until the next idle
     * resets it.
     */
    private static String incomingNumber = "";

    private static boolean isRinging = false;

    /**
     * Static so delayed messages are still delivered after this receiver instance is gone; the
     * no-argument Handler constructor binds to the looper of the thread that initialises this
     * class.
     */
    private static Handler handler = new IncomingCallLockHandler();

    @Override
    public void onReceive(Context context, Intent intent) {

        String intentAction = intent.getAction();

        // ICE_CREAM_SANDWICH_MR1 is API 15; on later versions both steps are skipped.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // checkCallState runs before handleCallIntent, so on idle the overlay is torn down
            // before the number is posted.
            if (!intentAction.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                checkCallState(context);
            }
            handleCallIntent(context, intent);
        }

    }

    /**
     * For phone-state intents the live state comes from TelephonyManager, not from the intent's
     * extras.
     */
    public static void handleCallIntent(Context context, Intent intent) {
        String intentAction = intent.getAction();
        if (intentAction.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            // this is the outgoing call
            isRinging = false;// 表明呼出了

            // 拨出时获取呼出号码
            if (TextUtils.isEmpty(incomingNumber))
                incomingNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        } else {
            // phone state changed

            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            switch (telephonyManager.getCallState()) {
                case TelephonyManager.CALL_STATE_IDLE:

                    // Example: a ringing call that is answered and hung up gives RINGING (number
                    // stored), OFFHOOK (no case, ignored), then IDLE, which posts the number; the
                    // handler acts on it 5000 ms later.
                    Message delayMessage = new Message();
                    delayMessage.what = 1000;
                    delayMessage.obj = incomingNumber;
                    handler.sendMessageDelayed(delayMessage, 5 * 1000);
                    // The message already holds the string, so clearing here lets the next call
                    // record its own number.
                    incomingNumber = "";

                    break;

                case TelephonyManager.CALL_STATE_RINGING:
                    isRinging = true; // 表明有来电响了

                    // 振铃，表明有来电
                    if (TextUtils.isEmpty(incomingNumber))
                        incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

                    break;

                default:
                    break;
            }
        }
    }


    /**
     * Acts only when the live state differs from lastCallState, so repeated broadcasts of one
     * state do nothing. lastCallState is updated before the enabled check, so transitions are
     * tracked even while the lock is off.
     */
    public static void checkCallState(Context context) {

        TelephonyManager mTM = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        boolean incomingCallLockEnabled=SystemLockSettings.getInstance(context).isIncomingCallLockEnabled();

        Log.i(TAG, "getCallState():"+mTM.getCallState());
        // 检测通话状态的变化
        if (mTM.getCallState() != lastCallState) {

            // Kept because the ringing branch needs to know whether a call was active, and the
            // idle branch needs the -1 first-run case.
            int copy_last_phone_state = lastCallState;
            // 记录这次状态

            lastCallState = mTM.getCallState();
            // 电话状态改变了，检测改变为响铃
            if (mTM.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
                Log.i(TAG, "接收到来电广播");
                if (!incomingCallLockEnabled)
                    return;
                Log.i("systemLockDebug", "copy_last_phone_state："+copy_last_phone_state);
                // 判断通话模式，如果是在通话中，先返回桌面
                if (copy_last_phone_state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    // 回到桌面
                    Log.i("systemLockDebug", "上次状态是通话中，先返回桌面");
                    // Ringing right after OFFHOOK means a second call arrived during an active
                    // one; home is launched before the unlock activity.
                    goToHome(context);
                }
                // 调起解锁接口
                startUnlockActivity(context);
                Log.i(TAG, "已调起解锁界面");
            } else if (mTM.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                Log.i(TAG, "挂掉电话");
                // With no prior state, an idle has no lock screen of its own to remove.
                if (copy_last_phone_state == -1) {
                    Log.i(TAG, "新安装完，来电，先收到挂断广播，直接return");
                    return;
                }
                if (!incomingCallLockEnabled)
                    return;
                // 移除解锁界面浮层
                boolean is_show_float;
                // Lock type 0 maps to UnlockIncomingCall9ViewActivity and any other value to
                // UnlockIncomingCallNumberActivity, the same choice startUnlockActivity makes.
                // With no live instance the method returns before goToHome.
                if (SettingsStore.getLockType(context) == 0) {
                    if (UnlockIncomingCall9ViewActivity.instance == null) {
                        return;
                    }
                    is_show_float = UnlockIncomingCall9ViewActivity.instance.overlayAttached;
                } else {
                    if (UnlockIncomingCallNumberActivity.instance == null)
                        return;
                    is_show_float = UnlockIncomingCallNumberActivity.instance.overlayAttached;
                }
                if (is_show_float) {
                    Log.i(TAG, "移除解锁界面浮层");
                    // Caught so that a failure while removing or finishing still reaches goToHome.
                    try {
                        if (SettingsStore.getLockType(context) == 0) {
                            UnlockIncomingCall9ViewActivity.instance.removeFloatView();
                            UnlockIncomingCall9ViewActivity.instance.finish();
                        } else {
                            UnlockIncomingCallNumberActivity.instance.removeFloatView();
                            UnlockIncomingCallNumberActivity.instance.finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.i(TAG, "挂掉电话，没有移除浮层，此时is_showing_float为:" + is_show_float);
                }

                // Runs whether or not an overlay was attached, as long as an activity instance
                // existed.
                goToHome(context);
            }
        }
    }

    /**
     * The boolean extra tells the opened activity it came from the incoming-call lock; NEW_TASK is
     * required because a receiver context is not an activity.
     */
    public static void startUnlockActivity(Context mContext) {
        Intent intent_get = null;
        if (SettingsStore.getLockType(mContext) == 0) {
            intent_get = new Intent(mContext, UnlockIncomingCall9ViewActivity.class);
        } else {
            intent_get = new Intent(mContext, UnlockIncomingCallNumberActivity.class);
        }
        if (intent_get != null) {
            intent_get.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent_get.putExtra("from_incoming_call_lock", true);
            mContext.startActivity(intent_get);
        }
    }

    /**
     * ACTION_MAIN with CATEGORY_HOME opens the launcher; NEW_TASK is again required outside an
     * activity.
     */
    public static void goToHome(Context mContext) {
        Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
        mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        mHomeIntent.addCategory(Intent.CATEGORY_HOME);
        mContext.startActivity(mHomeIntent);
    }

}
