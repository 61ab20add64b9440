/*
 * Shows a smaller after-call sheet in the same bottom window, with the number, head icon and time
 * since the last call, plus a download button that opens a fixed URL. When the launching intent
 * carries a recommend entrance, onCreate reports a show. A download click then reports a click and
 * stores the entrance and click time through RecommendManager. Like the other sheet, it puts
 * itself in AppState and registers a user-present receiver on create, and undoes both on destroy.
 */
package com.duapps.antivirus.whosthat;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.baidu.common.pkgutil.AppUtil;
import com.duapps.antivirus.handler.ReportHelper;
import com.duapps.antivirus.whosthat.recommend.RecommendManager;
import com.rensaza.service.AppState;
import com.rensaza.service.util.DensityUtils;
import com.rensaza.service.util.ImageLoader;
import com.rensaza.service.util.NumberUtil;
import com.rensaza.service.util.ScreenUtils;
import com.rensaza.service.util.StatUtil;
import com.rensaza.service.util.TimeUtil;
import com.rensaza.service.widget.HeadIconView;

public class RecommendBottomActivity extends Activity implements View.OnClickListener {

    private HeadIconView headIcon;
    private TextView callTime;
    private TextView callNumber;
    private TextView callTypeInfo;
    private TextView downloadButton;

    private String phoneNumber;
    private BottomSheetPresentReceiver presentReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerPresentReceiver();
        AppState.getInstance().setActivity(this);
        getWindow().setDimAmount(0.6f);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Same sizing as the other sheet: screen width less 10dp, centered at the bottom.
        params.width = ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(this, 10.0f);
        getWindow().setAttributes(params);
        setContentView(R.layout.activity_recommend_bottom);
        bindViews();
        StatUtil.recordEvent("vbs");

        // A missing or empty entrance skips the show report. The same extra gates the click report
        // in onClick.
        String entrance = getIntent().getStringExtra("extra_recommend_entrance");

        if (!TextUtils.isEmpty(entrance)) {
            ReportHelper.reportRecommendShow(getApplicationContext(), entrance, "com.rensaza.callerid", RecommendManager.getSource());
        }
    }


    /**
     * 绑定控件
     */
    private void bindViews() {
        headIcon = (HeadIconView) findViewById(R.id.head_icon);
        callTypeInfo = (TextView) findViewById(R.id.call_type_info);
        callNumber = (TextView) findViewById(R.id.call_number);
        callTime = (TextView) findViewById(R.id.call_time);
        downloadButton = (TextView) findViewById(R.id.downloadButton);
        downloadButton.setOnClickListener(this);
        findViewById(R.id.bottom_sheet_close).setOnClickListener(this);
        // Runs after all views are bound, since it writes to them.
        handleIntent(getIntent());
    }

    /**
     * 处理来电
     */
    private void handleIntent(Intent intent) {
        String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        ImageLoader.load(headIcon, null, number, null);
        phoneNumber = number;
        boolean isPhoneNumberValid = NumberUtil.isPhoneNumber(number);
        if (isPhoneNumberValid) {
            String formattedNumber = NumberUtil.formatNumber(number);
            if (TextUtils.isEmpty(formattedNumber)) {
                callNumber.setText(number);

            } else {
                callNumber.setText(formattedNumber);

            }

        }

        // The raw number is what the sheet shows after creation. onResume then swaps in the
        // formatted form.
        callNumber.setText(number);
        updateLastCallTime();


    }


    /**
     * 更新上一次通话的时间
     */
    final void updateLastCallTime() {
        long lastCallTime = NumberUtil.getInstance().getLastCallTime(phoneNumber);
        String formattedTime = TimeUtil.formatTimeAgo(lastCallTime, System.currentTimeMillis());
        // Only the relative time is shown, with no surrounding template string.
        callTime.setText(formattedTime);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);


    }


    @Override
    protected void onStop() {
        super.onStop();


    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String number = phoneNumber;
        // Unlike the other sheet, there is no check of the current text here, so each resume
        // reformats any valid number.
        if (!TextUtils.isEmpty(number) && NumberUtil.isPhoneNumber(number)) {
            String formattedNumber = NumberUtil.formatNumber(number);
            if (TextUtils.isEmpty(formattedNumber)) {
                callNumber.setText(number);

            } else {
                callNumber.setText(formattedNumber);

            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();


    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bottom_sheet_close) {
            finish();
        } else if (view.getId() == R.id.downloadButton) {
            String url = "https://play.google.com/store/apps/details?id=com.rensaza.callerid&referrer=utm_source%3Dcom.duapps.antivirus%26utm_medium%3DStranger%26pid%3Dcom.duapps.antivirus%26bdct%3Da";
            AppUtil.openUrl(this, url);

            // Read from getIntent(), which stays the launching intent because onNewIntent does not
            // call setIntent.
            String entrance = getIntent().getStringExtra("extra_recommend_entrance");
            if (!TextUtils.isEmpty(entrance)) {
                ReportHelper.reportRecommendClick(getApplicationContext(), entrance, "com.rensaza.callerid", RecommendManager.getSource());

                // The entrance and click time are saved only when an entrance was given, alongside
                // the click report.
                RecommendManager.saveEntrance(this, entrance);
                RecommendManager.setLastClickTime(this, System.currentTimeMillis());

            }
        }

    }

    private void registerPresentReceiver() {
        // The null check prevents a second registration of the same receiver.
        if (presentReceiver == null) {
            presentReceiver = new BottomSheetPresentReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_USER_PRESENT);
            registerReceiver(presentReceiver, filter);
        }
    }

    private void unregisterPresentReceiver() {
        if (presentReceiver != null) {
            unregisterReceiver(presentReceiver);
            presentReceiver = null;
        }
    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver and clears AppState's activity before the superclass teardown.
        unregisterPresentReceiver();
        AppState.getInstance().setActivity(null);
        super.onDestroy();
    }

    private static class EmptyAnonymousClass {
    }
}
