/*
 * Watches phone call state and, when a call ends, asks each privacy call scene whether to prompt
 * about the number. The number seen while ringing is remembered, so an idle event without a number
 * can still be tied to that call. Off-hook events do nothing by themselves.
 */
package com.duapps.antivirus.scene;

import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.duapps.antivirus.handler.Preconditions;

/**
 * 通信状态监听
 */
public class CallStateMonitor extends SceneGroup<PrivacyCallScene> {

    private Context context;
    /** The number that rang last: Android hands the number with the ringing state only. */
    private String ringingNumber;

    public CallStateMonitor(Context context) {
        this.context = context;
    }

    @Override
    public void execute() {
        TelephonyManager telMgr =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A new listener is created on each execute call and is not kept in a field.
        telMgr.listen(new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        // hang up or no-incoming call
                        if (TextUtils.isEmpty(incomingNumber)) {
                            // Falls back to the number captured at ringing when the idle event
                            // carries none.
                            incomingNumber = ringingNumber;
                        }
                        // Cleared so that a later idle event cannot reuse the number from an
                        // earlier call.
                        ringingNumber = null;
                        // An idle event with no number of its own and no remembered ringing number
                        // dispatches nothing.
                        if (!TextUtils.isEmpty(incomingNumber)) {
                            // hung up
                            Bundle args = new Bundle(1);
                            args.putString("incomingNumber", incomingNumber);
                            for (int i = 0, size = scenes.size(); i < size; ++i) {
                                PrivacyCallScene scene = scenes.valueAt(i);
                                // Cleared so that the check below passes only if this canTrigger
                                // call set it again through super.canTrigger.
                                scene.triggered = false;
                                boolean canTrigger = scene.canTrigger(args);
                                Preconditions.checkState(scene.triggered,
                                        "you need call super.canShow()");
                                if (canTrigger) {
                                    scene.onTriggered(args);
                                }
                            }
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        // dialing or off-hook
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        // incoming call
                        ringingNumber = incomingNumber;
                        break;
                }
            }
        }, PhoneStateListener.LISTEN_CALL_STATE);
    }
}
