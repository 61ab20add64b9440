/*
 * Shows a dimmed after-call sheet at the bottom of the screen for the phone number in the
 * launching intent. Its data comes from the stored CallInfo for that number. When no record is
 * stored, an asynchronous lookup runs, and its parsed answer is saved and sent to updateCallInfo
 * on the UI thread. handleIntent sets the shared fields (phoneNumber, formatNumber, callCategory,
 * isSpam, blocked) that onClick later reads for dialing, tagging, event records and the block
 * toggle. handleIntent, the block toggle and the tag result each call applySpamStyle, which sets
 * the red or blue styling and makes a recommend request. The activity registers itself in AppState
 * and registers a user-present receiver in onCreate, and onDestroy undoes both.
 */
package com.duapps.antivirus.whosthat;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.CallLog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AppLog;
import com.duapps.antivirus.whosthat.recommend.RecommendManager;
import com.duapps.antivirus.whosthat.recommend.RecommendRequest;
import com.duapps.antivirus.whosthat.recommend.RecommendRequestBuilder;
import com.rensaza.service.AppState;
import com.rensaza.service.data.CallInfo;
import com.rensaza.service.data.CallInfoStore;
import com.rensaza.service.lookup.LookupRequest;
import com.rensaza.service.main.AddTagDetailActivity;
import com.rensaza.service.net.Request;
import com.rensaza.service.net.RequestDispatcher;
import com.rensaza.service.net.ResponseListener;
import com.rensaza.service.parser.CallInfoParser;
import com.rensaza.service.util.ContactsHelper;
import com.rensaza.service.util.DensityUtils;
import com.rensaza.service.util.ImageLoader;
import com.rensaza.service.util.Logger;
import com.rensaza.service.util.NumberUtil;
import com.rensaza.service.util.ScreenUtils;
import com.rensaza.service.util.SdkStatus;
import com.rensaza.service.util.SettingUtil;
import com.rensaza.service.util.SpamTypes;
import com.rensaza.service.util.StatUtil;
import com.rensaza.service.util.TimeUtil;
import com.rensaza.service.widget.HeadIconView;

import org.json.JSONObject;

public class BottomSheetActivity extends Activity implements View.OnClickListener {

    private HeadIconView headIcon;
    private TextView callTime;
    private TextView callNumber;
    private TextView callTypeInfo;
    private TextView callLocation;
    private TextView numberType;
    private TextView callCarrier;
    private TextView addBlockInfo;
    private TextView callNumberLabel;
    private View addContactAction;
    private View numberTypeContainer;
    private ImageView numberTypeIcon;
    private ImageView addBlockImage;
    private RelativeLayout sheetTop;
    private ImageView watermarkImage;

    private String phoneNumber;
    private BottomSheetPresentReceiver presentReceiver;
    private boolean isBlockedCall = false;
    private boolean isFakeEmulator = false;
    /**
     * Formatted number from the stored CallInfo, passed to the tag screen as "format_number". It
     * stays null when no record was stored.
     */
    private String formatNumber;
    /**
     * Chooses the "2" (spam) or "1" argument of every event onClick records. It is set only in
     * handleIntent, so the block toggle does not change it.
     */
    private boolean isSpam = false;
    /**
     * Block state as currently shown. It is set in handleIntent and flipped by the block action.
     */
    private boolean blocked;
    /**
     * Category code, taken from the stored record or from the tag screen's result.
     */
    private int callCategory;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the content is built and paired with unregisterPresentReceiver in
        // onDestroy.
        registerPresentReceiver();
        // AppState holds this activity until onDestroy clears it.
        AppState.getInstance().setActivity(this);
        getWindow().setDimAmount(0.6f);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The sheet is the screen width less 10dp. For example, if dpToPx returns 30 on a 1080px
        // screen, the sheet is 1050px wide, centered, with a 15px gap on each side.
        params.width = ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(this, 10.0f);
        getWindow().setAttributes(params);
        setContentView(R.layout.after_call);
        // Must follow setContentView, because findViewById only finds views once the layout is
        // inflated.
        bindViews();
        StatUtil.recordEvent("vbs");
    }


    /**
     * 绑定控件
     */
    private void bindViews() {
        headIcon = (HeadIconView) findViewById(R.id.head_icon);
        callTypeInfo = (TextView) findViewById(R.id.call_type_info);
        callNumber = (TextView) findViewById(R.id.call_number);
        callTime = (TextView) findViewById(R.id.call_time);
        callLocation = (TextView) findViewById(R.id.call_location);
        callNumberLabel = (TextView) findViewById(R.id.call_number_lable);
        callCarrier = (TextView) findViewById(R.id.call_carrier);
        addBlockInfo = (TextView) findViewById(R.id.add_block_info);
        numberType = (TextView) findViewById(R.id.number_type);
        numberTypeIcon = (ImageView) findViewById(R.id.number_type_icon);
        numberTypeContainer = findViewById(R.id.number_type_container);
        sheetTop = (RelativeLayout) findViewById(R.id.sheet_top);
        // All tap targets share this activity's onClick, which dispatches by view id.
        findViewById(R.id.bottom_sheet_close).setOnClickListener(this);
        findViewById(R.id.add_block_action).setOnClickListener(this);
        addContactAction = findViewById(R.id.add_contact_action);
        addContactAction.setOnClickListener(this);
        addBlockImage = (ImageView) findViewById(R.id.add_block_image);
        findViewById(R.id.add_tag_action).setOnClickListener(this);
        findViewById(R.id.add_call_action).setOnClickListener(this);
        findViewById(R.id.sms_send_lable).setOnClickListener(this);
        // Runs last because it writes into every view bound above.
        handleIntent(getIntent());
    }

    /**
     * 处理来电
     */
    private void handleIntent(Intent intent) {
        // Null if the extra is missing. The lookup below is skipped for a null or empty number.
        String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        isFakeEmulator = intent.getBooleanExtra("fake_bottom_eumlator", false);
        ImageLoader.load(headIcon, null, number, null);
        phoneNumber = number;
        boolean isPhoneNumberValid = NumberUtil.isPhoneNumber(number);
        if (isPhoneNumberValid) {
            addContactAction.setVisibility(View.GONE);
            String formattedNumber = NumberUtil.formatNumber(number);
            if (TextUtils.isEmpty(formattedNumber)) {
                callNumber.setText(number);

            } else {
                callNumber.setText(formattedNumber);

            }

        }
        // The label always shows the number as given in the intent, whatever text callNumber ends
        // up with.
        callNumberLabel.setText(getResources().getString(R.string.whost_call_number_display, number));


        // A stored record fills the sheet right away. Without one, the sheet shows only the number
        // until the lookup answers.
        CallInfo callInfo = CallInfoStore.of(this).find(number);
        if (callInfo == null && !TextUtils.isEmpty(number)) {
            // not stored yet: the lookup's answer is stored and shown (updateCallInfo) when it comes
            CallerLookupListener listener = new CallerLookupListener();
            listener.activity = this;
            LookupRequest request = new LookupRequest(number);
            request.listener = listener;
            RequestDispatcher.getInstance().send(request);
        }

        int category = 0;
        boolean isMarked = false;
        String categoryName = null;
        CallInfo call = callInfo;
        callNumber.setText(number);
        // Location and carrier are hidden first, so a number re-delivered through onNewIntent does
        // not keep the previous caller's values.
        callLocation.setVisibility(View.GONE);
        callCarrier.setVisibility(View.GONE);

        if (call != null) {
            categoryName = call.categoryName;
            String callName = call.name;
            // Updated only when a stored record exists. Otherwise callCategory keeps its earlier
            // value, while the local category stays 0.
            callCategory = call.category;
            category = callCategory;

            if (!TextUtils.isEmpty(callName)) {
                callNumber.setText(callName);
            }
            setLocation(call.location);
            setCarrier(call.carrier);
            formatNumber = call.formatNumber;


            if (SpamTypes.getInstance().isSpam(category)) {
                isMarked = true;
            }
        }


        if (call != null) {
            numberTypeContainer.setVisibility(View.VISIBLE);

            // With a positive category, an icon entry sets the icon, and a text entry sets the
            // label. Without a text entry the raw categoryName is shown, and without that the
            // whole type row is hidden.
            if (category > 0) {
                Integer categoryIcon = SpamTypes.categoryIcons.get(category);
                if (categoryIcon != null && categoryIcon > 0) {
                    numberTypeIcon.setImageResource(categoryIcon);
                } else {
                    numberTypeIcon.setVisibility(View.GONE);
                }

                // A category with no text entry reads 0 here and takes the categoryName branch.
                int categoryTextRes = SpamTypes.categoryTexts.get(category);

                if (categoryTextRes > 0) {
                    numberType.setText(categoryTextRes);
                } else {
                    if (!TextUtils.isEmpty(categoryName)) {
                        numberType.setText(categoryName);
                    } else {
                        numberTypeContainer.setVisibility(View.GONE);
                    }
                }

            } else {
                numberTypeIcon.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(categoryName)) {
                    numberType.setText(categoryName);
                } else {
                    numberTypeContainer.setVisibility(View.GONE);
                }
            }

        } else {
            numberTypeContainer.setVisibility(View.GONE);

        }

        boolean isBlocked = false;

        // A spam category counts as blocked only while blocking is enabled. Otherwise the store's
        // per-number flag decides. For example, with a spam category, blocking disabled and no
        // stored flag, isBlocked is false but isMarked keeps the red style.
        if (SettingUtil.isBlockingEnabled() && SpamTypes.getInstance().isSpam(category)) {
            isBlocked = true;
        }
        if (!isBlocked) {
            isBlocked = CallInfoStore.of(this).isBlocked(number);
        }

        if (isBlocked) {
            callTypeInfo.setText(R.string.whost_blocked_call_from);
            addBlockInfo.setText(R.string.whost_after_call_unblock);
            addBlockImage.setSelected(true);
            isBlockedCall = true;
        } else {
            addBlockImage.setSelected(false);

            // Missed or incoming is chosen from the call-log type that NumberUtil reports for this
            // number.
            if (NumberUtil.getInstance().getCallType(number) == CallLog.Calls.MISSED_TYPE) {
                callTypeInfo.setText(R.string.whost_missed_call_from);

            } else {
                callTypeInfo.setText(R.string.whost_incoming_call_from);


            }

        }

        // a blocked call is always shown in the spam style
        boolean isRed = isBlocked || isMarked;
        // This also asks RecommendManager for a recommend view, which the sheet shows at most
        // once in RecommendManager.INTERVAL.
        applySpamStyle(isRed);
        // These fields feed the event arguments and the block toggle in onClick.
        isSpam = isRed;
        blocked = isBlocked;
        phoneNumber = number;
        updateLastCallTime();
    }

    /**
     * 设置运营商
     */
    private void setCarrier(String carrier) {
        // A null or empty carrier hides the view. Otherwise the view is shown again, so repeated
        // calls can toggle it either way.
        if (TextUtils.isEmpty(carrier)) {
            callCarrier.setVisibility(View.GONE);
        } else {
            callCarrier.setText(carrier);
            callCarrier.setVisibility(View.VISIBLE);

        }


    }

    /**
     * 设置城市名称
     */
    private void setLocation(String location) {
        // Same show-or-hide rule as setCarrier, applied to the location view.
        if (TextUtils.isEmpty(location)) {
            callLocation.setVisibility(View.GONE);
        } else {
            callLocation.setText(location);
            callLocation.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 更新名称，类型，城市信息
     */
    public void updateCallInfo(CallInfo callInfo, boolean isSpam) {
        // Called from the lookup callback on the UI thread. A null record, from a failed parse,
        // changes nothing.
        if (callInfo != null) {
            String callName = callInfo.name;
            if (!TextUtils.isEmpty(callName)) {
                callNumber.setText(callName);
            }

            String category = callInfo.categoryName;
            // The type row is updated only when categoryName is non-empty. Unlike handleIntent,
            // this path always shows categoryName, never a text from categoryTexts.
            if (!TextUtils.isEmpty(category)) {
                int categoryCode = callInfo.category;
                numberTypeContainer.setVisibility(View.VISIBLE);


                if (categoryCode > 0) {
                    Integer categoryIcon = SpamTypes.categoryIcons.get(categoryCode);
                    if (categoryIcon != null && categoryIcon > 0) {
                        numberTypeIcon.setImageResource(categoryIcon);
                    } else {
                        numberTypeIcon.setVisibility(View.GONE);
                    }


                } else {
                    numberTypeIcon.setVisibility(View.GONE);

                }

                numberType.setText(callInfo.categoryName);

            }

            // Replaced even when the new values are empty, which hides the views.
            setLocation(callInfo.location);
            setCarrier(callInfo.carrier);


            // Copies name and category into the shared SpamTypes singleton. The sheet's color is
            // not recomputed here and stays as handleIntent set it.
            SpamTypes spamTypes = SpamTypes.getInstance();
            spamTypes.setCategoryName(callInfo.categoryName);
            spamTypes.setCategory(callInfo.category);
            spamTypes.setName(callInfo.name);
        }
    }

    /**
     * 更新上一次通话的时间
     */
    final void updateLastCallTime() {
        long lastCallTime = NumberUtil.getInstance().getLastCallTime(phoneNumber);
        // The stored last-call time is formatted relative to the current time and placed into the
        // last-call string.
        String formattedTime = TimeUtil.formatTimeAgo(lastCallTime, System.currentTimeMillis());
        callTime.setText(getResources().getString(R.string.whost_last_call_info, formattedTime));
    }

    /**
     * 设定应用程序的风格
     *
     * @param isMarked 是否是标记号码
     */
    private void applySpamStyle(boolean isMarked) {

        if (isMarked) {
            sheetTop.setBackgroundResource(R.drawable.bottom_sheet_top_bg2);
            headIcon.setDefaultCenterBitmap(R.drawable.headicon_big_red);
            if (watermarkImage != null) {
                watermarkImage.setImageResource(R.drawable.logo_watermark_spam);
            }
        } else {
            sheetTop.setBackgroundResource(R.drawable.bottom_sheet_top_bg);
            headIcon.setDefaultCenterBitmap(R.drawable.headicon_big_blue);
            if (watermarkImage != null) {
                watermarkImage.setImageResource(R.drawable.logo_watermark);
            }
        }


        // Recommend requests are made only for non-contacts. getIntent() returns the launching
        // intent, because onNewIntent here does not call setIntent.
        boolean isContact = getIntent().getBooleanExtra("extra_is_contact", false);
        AppLog.debug("RensazaRecommend", "bottom, isContact = "+isContact);
        if (!isContact) {

            // Extras tell the recommend code whether the sheet is red and which parent views
            // should hold the recommend and ad views.
            Bundle extraBundle = new Bundle(2);
            extraBundle.putBoolean("isRed", isMarked);//是否红色
            extraBundle.putInt("recommendParentId", R.id.actionContainer);//recommend view的parentID
            extraBundle.putInt("adParentId", R.id.sheet_top);//接受广告recommend view的parentID

            RecommendRequest request = new RecommendRequestBuilder().setPosition("bottom")
                    .setActivity(this)
                    .setExtras(extraBundle)
                    .build();
            // A new request is sent on every call: from handleIntent, from the block toggle and
            // from the tag result.
            RecommendManager.getInstance().show(this, request);
        }


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Refills the whole sheet for the new number in the same window.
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
        // This runs again on every resume: a valid number that handleIntent left bare goes to its
        // formatted form. A caller name shown instead stays.
        String number = phoneNumber;
        if (!TextUtils.isEmpty(number) && NumberUtil.isPhoneNumber(number)
                && TextUtils.equals(callNumber.getText(), number)) {
            addContactAction.setVisibility(View.GONE);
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
        // Close and dial finish the sheet. The contact, tag, SMS and block actions leave it open.
        if (view.getId() == R.id.bottom_sheet_close) {
            StatUtil.recordEvent("vclp", isSpam ? "2" : "1");
            finish();
        } else if (view.getId() == R.id.add_call_action) {
            ContactsHelper.dial(phoneNumber);
            StatUtil.recordEvent("vdp", isSpam ? "2" : "1");
            finish();
        } else if (view.getId() == R.id.add_contact_action) {
            ContactsHelper.addContact(phoneNumber);
            StatUtil.recordEvent("vact", isSpam ? "2" : "1");
        } else if (view.getId() == R.id.add_tag_action) {

            // Opened with request code 0, and its result is handled in onActivityResult.
            Intent intent = new Intent(this, AddTagDetailActivity.class);
            intent.putExtra(Intent.EXTRA_PHONE_NUMBER, phoneNumber);
            intent.putExtra("format_number", formatNumber);
            intent.putExtra("category_name", "card");
            startActivityForResult(intent, 0);

            StatUtil.recordEvent("vdtag", isSpam ? "2" : "1");
        } else if (view.getId() == R.id.sms_send_lable) {
            ContactsHelper.sendSms(phoneNumber);
            StatUtil.recordEvent("vdsms", isSpam ? "2" : "1");
        } else if (view.getId() == R.id.add_block_action) {
            StatUtil.recordEvent("vdab", isSpam ? "2" : "1");
            // The new state is the opposite of the shown block state (`blocked`), which also counts
            // a spam category while blocking is enabled.
            boolean blocked = !this.blocked;
            if (blocked) {
                // The block flag is written to the store first, and then the text, toast, style
                // and icon are updated to match. For example, tapping while blocked clears the
                // flag, shows the block/report text and switches to the blue style.
                CallInfoStore.of(this).setBlocked(phoneNumber, true);
                addBlockInfo.setText(R.string.whost_after_call_unblock);
                showToast(R.string.number_add_to_blocklist);
            } else {
                CallInfoStore.of(this).setBlocked(phoneNumber, false);

                addBlockInfo.setText(R.string.whost_after_call_block_report);
                showToast(R.string.number_remove_to_blocklist);
            }
            // Re-styles the sheet for the new state, which also sends a new recommend request.
            // isSpam and the call-type text are left unchanged.
            applySpamStyle(blocked);
            this.blocked = blocked;
            addBlockImage.setSelected(blocked);
        } else if (view.getId() == R.id.recommendEntrance) {
            SdkStatus.openUrl(this, "https://play.google.com/store/apps/details?id=com.rensaza.callerid&referrer=utm_source%3Dcleaner%26utm_medium%3Dresult%26pid%3Dcleanerresult");
        }

    }

    private void showToast(int resId) {
        // Shown through AppState's context rather than this activity.
        Toast.makeText(AppState.getInstance().getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    private void registerPresentReceiver() {
        // The null check stops a second registration. Unregistering resets the field to null so
        // the receiver can be registered again.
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
        // Undoes both registrations from onCreate before the superclass teardown.
        unregisterPresentReceiver();
        AppState.getInstance().setActivity(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (Exception e) {
            // failures of the back press are ignored
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches the tag screen opened in onClick. Only an OK result changes the
        // sheet.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String numberTag = data.getStringExtra("extra_number_tag");
            // Defaults to -1 when the tag screen returns no type, and the icon is then hidden.
            int numberTypeCode = data.getIntExtra("extra_number_type", -1);
            Logger.debug("whosdk", "onActivityResule:" + numberTag + ":" + numberTypeCode);
            this.callCategory=numberTypeCode;
            numberTypeContainer.setVisibility(View.VISIBLE);
            if (numberTypeCode > 0) {
                Integer iconId = SpamTypes.categoryIcons.get(numberTypeCode);
                if (iconId > 0) {
                    numberTypeIcon.setVisibility(View.VISIBLE);
                    numberTypeIcon.setImageResource(iconId);
                } else {
                    numberTypeIcon.setVisibility(View.GONE);
                }
            } else {
                numberTypeIcon.setVisibility(View.GONE);
            }
            numberType.setText(numberTag);
            // Style and block-button text follow whether the chosen tag is a spam category. For
            // example, a spam code gives the red style and the unblock text. The blocked field and
            // the block icon are not changed.
            boolean isRed=SpamTypes.getInstance().isSpam(numberTypeCode);
            applySpamStyle(isRed);

            if (isRed){
                addBlockInfo.setText(R.string.whost_after_call_unblock);
            }else {
                addBlockInfo.setText(R.string.whost_after_call_block_report);
            }

        }
    }

    /**
     * A static class with an explicit activity field, so it holds no implicit outer reference.
     */
    private static class CallerLookupListener implements ResponseListener {
        boolean spamFlag;
        BottomSheetActivity activity;

        @Override
        public void onSuccess(Request request, JSONObject json) {
            CallInfoParser parser = new CallInfoParser();
             final CallInfo callInfo = parser.parse(json);
            if (callInfo != null) {
                // Saved only when parsing succeeds, so the next sheet for this number reads it
                // from the store without a lookup.
                CallInfoStore.of(activity).save(callInfo);
            }
            //update ui;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.updateCallInfo(callInfo, spamFlag);
                }
            });
        }

        @Override
        public void onFailure(Request request, int i, String s) {

        }
    }
}
