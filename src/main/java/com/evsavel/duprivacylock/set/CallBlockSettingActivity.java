/*
 * Screen for the call-blocking feature. It shows either an opened state, with a shield, check mark
 * and formatted blocked-calls counter, or a not-opened state with an open button. refreshState
 * chooses between them from RensaZaFlags and runs on each resume. The open button sets the flag
 * active and plays an entry animation, while the overflow menu's single item sets it inactive and
 * redraws. Every page display and user action is reported through reportEvent as a scene/action
 * pair, and the two list rows also report a click metric.
 */
package com.evsavel.duprivacylock.set;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.SingleInstanceActivity;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.base.TitleBar;
import com.duapps.antivirus.base.QuickAction;
import com.duapps.antivirus.base.QuickActionPopup;
import com.duapps.antivirus.rensaza.RensaZaFlags;
import com.duapps.antivirus.rensaza.RensaZaPrefs;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;
import com.evsavel.duprivacylock.BlackListActivity;
import com.evsavel.duprivacylock.BlockHistoryActivity;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class CallBlockSettingActivity extends SingleInstanceActivity implements View.OnClickListener {

    private ImageView statusBg;
    private ImageView shield;
    ImageView correctIcon;
    private ImageView menuMore;

    private TextView openNowButton;
    private TextView callBlockSlogan;
    TextView blackNumberView;
    private TextView callBlockNum;
    private TextView blockListNum;
    private TextView sloganView;
    private LinearLayout haveOpenLayout;
    private LinearLayout notOpenLayout;
    private RelativeLayout blockListLine;
    private RelativeLayout blackListLine;

    /**
     * Set true in initViews and never cleared in this class, so every resume redraws the state.
     */
    private boolean shouldRefresh;
    /**
     * This starting value is replaced in initViews by the stored number.
     */
    private int totalBlocked =  19624351;
    // 右上角弹出窗
    QuickActionPopup popupMenu = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_block_setting);
        initViews();
    }

    private void initViews() {
        statusBg = (ImageView) findViewById(R.id.status_bg);
        shield = (ImageView) findViewById(R.id.shield);
        correctIcon = (ImageView) findViewById(R.id.correct);

        menuMore = (ImageView) findViewById(R.id.menu_more);
        menuMore.setOnClickListener(this);

        openNowButton = (TextView) findViewById(R.id.open_now);
        openNowButton.setOnClickListener(this);

        blackNumberView = (TextView) findViewById(R.id.global_black_number);
        callBlockNum = (TextView) findViewById(R.id.call_block_num);
        blockListNum = (TextView) findViewById(R.id.block_list_num);
        haveOpenLayout = (LinearLayout) findViewById(R.id.have_open_entrance);
        notOpenLayout = (LinearLayout) findViewById(R.id.not_open_entrance);

        blockListLine = (RelativeLayout) findViewById(R.id.block_list_line);
        blockListLine.setOnClickListener(this);
        blackListLine = (RelativeLayout) findViewById(R.id.black_list_line);
        blackListLine.setOnClickListener(this);
        callBlockSlogan = (TextView) findViewById(R.id.call_block_slogan);
        sloganView = (TextView) findViewById(R.id.slogan);

        shouldRefresh = true;
        // The stored string must parse as a decimal int, because Integer.valueOf throws on
        // anything else.
        totalBlocked = Integer.valueOf(RensaZaPrefs.getNumber(AntivirusApp.getInstance()));

        TitleBar.create(this, R.id.titlebar).setTitleRes(R.string.whothat_title)
                .setBackListener(new Refreshable() {
                    @Override
                    public void onRefresh() {
                        onBackPressed();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldRefresh) {
            refreshState();
        }
    }

    final void refreshState() {

        // A true isSuspended result selects the opened layout and reports the open_page scene, and
        // a false one selects the not-opened layout.
        if (RensaZaFlags.isSuspended()) {
            reportEvent("open_page", "show");

            statusBg.setImageResource(R.drawable.call_block_have_opened_bg);

            shield.setVisibility(View.VISIBLE);
            correctIcon.setVisibility(View.VISIBLE);
            menuMore.setVisibility(View.VISIBLE);
            blackNumberView.setVisibility(View.VISIBLE);

            ///默认显示为 100
            callBlockNum.setText("100");
            blockListNum.setText("100");
            haveOpenLayout.setVisibility(View.VISIBLE);
            callBlockSlogan.setVisibility(View.GONE);
            notOpenLayout.setVisibility(View.GONE);

            // Shows the full total at once. Only playOpenAnimation counts it up from zero.
            blackNumberView.setText(formatCount(String.valueOf(totalBlocked)));

            sloganView.setVisibility(View.VISIBLE);

        } else {
            reportEvent("not_open_page", "show");
            statusBg.setImageResource(R.drawable.call_block_not_open_setting_bg);
            shield.setVisibility(View.GONE);
            correctIcon.setVisibility(View.GONE);
            menuMore.setVisibility(View.GONE);
            blackNumberView.setVisibility(View.GONE);

            haveOpenLayout.setVisibility(View.GONE);
            sloganView.setVisibility(View.GONE);
            notOpenLayout.setVisibility(View.VISIBLE);
            callBlockSlogan.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_now:
                RensaZaFlags.setActive(true);
                reportEvent("open", "clc");
                playOpenAnimation();
                break;
            case R.id.menu_more:
                // A new popup is built on each click and kept in popupMenu so the item's listener
                // can dismiss it.
                popupMenu = new QuickActionPopup(v);
                reportEvent("menu_more", "clc");
                QuickAction pretendCrashItem = new QuickAction();
                pretendCrashItem.setTitle(this.getString(R.string.pretend_crash_btn));
                pretendCrashItem.setClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Turning the feature off redraws the not-opened layout before the popup
                        // closes.
                        RensaZaFlags.setActive(false);
                        refreshState();
                        popupMenu.dismiss();
                        reportEvent("close", "clc");
                    }
                });
                popupMenu.addItem(pretendCrashItem);
                popupMenu.show();
                break;

            case R.id.block_list_line: {
                Intent historyIntent = new Intent(this, BlockHistoryActivity.class);
                reportEvent("b_history", "clc");
                startActivity(historyIntent);

                // Besides the scene/action event, each list row reports a separate click metric
                // under its own key.
                StatsReporter.getInstance(AntivirusApp.getInstance()).reportMetric("key_clk", "vbwtc", 1);

            }
            break;
            case R.id.black_list_line: {
                Intent blackListIntent = new Intent(this, BlackListActivity.class);
                reportEvent("b_list", "clc");
                startActivity(blackListIntent);

                StatsReporter.getInstance(AntivirusApp.getInstance()).reportMetric("key_clk", "vbkwtc", 1);

            }
            break;
        }
    }

    private void playOpenAnimation() {
        //注意这里的refresh需要在点击时去刷新
        refreshState();
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.0F, 1.0F);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.0F, 1.0F);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.0F, 1.0F);


        // Three 500 ms animations run in two stages. First the shield fades in. When it ends, the
        // check mark scales from 0 to 1 while the counter climbs from 0 to totalBlocked.
        final ObjectAnimator shieldAnim = ObjectAnimator.ofPropertyValuesHolder(shield, alpha);
        final ObjectAnimator set = ObjectAnimator.ofPropertyValuesHolder(correctIcon, scaleX, scaleY);

        shieldAnim.setDuration(500);
        shieldAnim.setInterpolator(new AccelerateInterpolator());

        set.setDuration(500);
        set.setInterpolator(new AccelerateInterpolator());

        final ValueAnimator countAnim = ValueAnimator.ofInt(0, totalBlocked);
        countAnim.setDuration(500);
        correctIcon.setVisibility(View.INVISIBLE);


        countAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame rewrites the counter. For example, an animated value of 1234567 is
                // shown through formatCount as 1 234 567.
                int num = (Integer)animation.getAnimatedValue();
                blackNumberView.setText(formatCount(String.valueOf(num)));
            }
        });

        shieldAnim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                correctIcon.setVisibility(View.VISIBLE);
                set.start();
                countAnim.start();

            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });

        shieldAnim.start();
    }

    /**
     * Groups a digit string in threes using the default locale's separator and then replaces
     * commas with spaces. For example, "1234567" becomes "1,234,567" and then "1 234 567". A null
     * or non-digit input yields a random number from 0 to 999999 instead.
     */
    static String formatCount(String count) {
        String number = null;
        if(count != null && TextUtils.isDigitsOnly(count)){
            DecimalFormat ds = (DecimalFormat)DecimalFormat.getInstance();
            ds.setGroupingSize(3);
            number = ds.format(Integer.valueOf(count)).replaceAll(",", " ");
        }else{
            number = String.valueOf((int)(Math.random()*1000000));
        }

        return number;

    }

    /**
     * Wraps the two strings as a scene/action JSON object and reports it under the c_block key. A
     * JSONException is only printed.
     */
    public static void reportEvent(String sceneStr, String actionStr) {
        JSONObject json = new JSONObject();
        try {
            json.put("scene", sceneStr);
            json.put("action", actionStr);
            StatsReporter.getInstance(AntivirusApp.getInstance()).reportJson("c_block", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
