package com.rensaza.service.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.CallLog;
import android.text.TextUtils;

import com.rensaza.service.AppState;
import com.rensaza.service.core.AfterCallCollector;
import com.rensaza.service.main.Add2ContactsActivity;
import com.rensaza.service.main.AddTagDetailActivity;
import com.rensaza.service.util.Logger;
import com.rensaza.service.util.NumberUtil;
import com.rensaza.service.util.SdkStatus;
import com.rensaza.service.util.SettingUtil;

public class CallMonitorService extends Service {

    private FloatViewController floatViewController;

    private String lastNumber = null;

    @Override
    public void onCreate() {
        super.onCreate();
        floatViewController = new FloatViewController();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent != null) {

            if ("action_show_floatview".equals(intent.getAction())) {
                AfterCallCollector.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        final String incomingNumber = intent.getStringExtra("incoming_number");

                        if (TextUtils.isEmpty(incomingNumber)) {
                            Logger.debug("CallMonitorService", "incomingNumber is null");
                            return;
                        }

                        if (!SdkStatus.isEnabled()) {
                            Logger.debug("CallMonitorService", "sdk not enable");
                            return;
                        }

                        if (!SdkStatus.isCountrySupported()) {
                            Logger.debug("CallMonitorService", "sdk not support this country");
                            return;
                        }

                        if (!SdkStatus.isStarted()) {
                            Logger.debug("CallMonitorService", "sdk not start");
                            return;
                        }

                        boolean allowToShow = SettingUtil.showForContacts() || !NumberUtil.isContact(incomingNumber);
                        boolean eligibleToShow = allowToShow && (SettingUtil.showForStrangers() || NumberUtil.isContact(incomingNumber));
                        final boolean outgoing = intent.getBooleanExtra("outgoing_type", false);
                        if (eligibleToShow) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showCall(incomingNumber, outgoing);
                                }
                            });

                            if (intent.getBooleanExtra("auto_dismiss", false)) {
                                handler.sendEmptyMessageDelayed(2, 3500);
                            }
                        }
                    }

                });
            } else if ("action_hide_floatview".equals(intent.getAction())) {
                boolean animation = intent.getBooleanExtra("support_animation", false);
                hideFloatView(animation);
                String incomingNumber = intent.getStringExtra("incoming_number");
                if (!TextUtils.isEmpty(incomingNumber) && intent.getIntExtra("call_type", 0) != CallLog.Calls.MISSED_TYPE) {
                    lastNumber = incomingNumber;
                    if (intent.getBooleanExtra("show_afer_view", true)) {
                        Message msg = handler.obtainMessage(1, incomingNumber);
                        handler.sendMessageDelayed(msg, 500);
                    }
                }
            } else if ("action_block_after_view".equals(intent.getAction())) {
                String incomingNumber = intent.getStringExtra("incoming_number");

                hideFloatView(false);

                if (!TextUtils.isEmpty(incomingNumber)) {
                    Message msg = handler.obtainMessage(4, incomingNumber);
                    handler.sendMessageDelayed(msg, 600);
                }
            } else if ("action_show_after_view".equals(intent.getAction())) {
                final String incomingNumber = intent.getStringExtra("incoming_number");
                if (intent.getBooleanExtra("fake_bottom_eumlator", false)) {
                    final Context context = AppState.getInstance().getContext();
                    AfterCallCollector.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (SdkStatus.isEnabled() && !NumberUtil.isContact(incomingNumber)) {
                                Intent intent = new Intent();
                                intent.setClassName(context,
                                        AfterViewTask.BOTTOM_SHEET);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra(Intent.EXTRA_PHONE_NUMBER, incomingNumber);
                                intent.putExtra("fake_bottom_eumlator", true);
                                Activity activity = AppState.getInstance().getBottomSheetActivity();
                                if (activity != null) {
                                    activity.finish();
                                }
                                context.startActivity(intent);
                            }
                        }
                    });
                } else {
                    Message msg = handler.obtainMessage(1, intent.getBooleanExtra("care_truecaller", false) ? 1 : 0, 0, incomingNumber);
                    handler.sendMessageDelayed(msg, 100);
                }
            } else if ("action_show_add_tag".equals(intent.getAction())) {
                openAddScreen(true, intent.getStringExtra("incoming_number"));
            } else if ("action_show_add_contacts".equals(intent.getAction())) {
                openAddScreen(false, intent.getStringExtra("incoming_number"));
            }
        }
        return START_STICKY;
    }

    private void openAddScreen(final boolean addTag, final String number) {
        AfterCallCollector.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                NumberUtil.init();
                if (NumberUtil.isContact(number) || !SdkStatus.isEnabled()) {
                    return;
                }

                if (addTag) {
                    if (AppState.getInstance().getAddTagActivity() != null) {
                        AppState.getInstance().getAddTagActivity().finish();
                    }
                    Context context = AppState.getInstance().getContext();
                    Intent addIntent = new Intent(context, AddTagDetailActivity.class);
                    addIntent.putExtra(Intent.EXTRA_PHONE_NUMBER, number);
                    addIntent.putExtra("category_name", "stranger_flag");
                    addIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(addIntent);
                } else {
                    if (AppState.getInstance().getAdd2ContactsActivity() != null) {
                        AppState.getInstance().getAdd2ContactsActivity().finish();
                    }
                    Context context = AppState.getInstance().getContext();
                    Intent addIntent = new Intent(context, Add2ContactsActivity.class);
                    addIntent.putExtra(Intent.EXTRA_PHONE_NUMBER, number);
                    addIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(addIntent);
                }

            }
        });
    }

    private void showCall(String incomingNumber, boolean outgoing) {

        if (Looper.getMainLooper() != Looper.myLooper() || floatViewController == null) {
            return;
        }

        floatViewController.reset();
        floatViewController.show(incomingNumber, outgoing);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {

                hideFloatView(true);

            } else {
                String incomingNumber = null;
                if (msg.obj != null) {
                    incomingNumber = (String) msg.obj;
                }

                AfterCallCollector.getInstance().execute(new AfterViewTask(CallMonitorService.this, msg.what, msg.arg1, incomingNumber));
            }
        }
    };

    final void hideFloatView(boolean animate) {
        if (Looper.getMainLooper() != Looper.myLooper() || floatViewController == null) {
            return;
        }

        floatViewController.hide(animate);
    }

}
