/*
 * Home tab showing the device's safety status as a pulsing outline with a ripple, plus shortcuts
 * to trash cleaning, privacy cleaning and Wi-Fi checking. A VirusTabScanListener registered on the
 * shared data source writes scanState and riskCount into this fragment, and refreshState reads
 * them on resume or visibility change to choose yellow (never scanned), blue (no risks) or red
 * styling. The outline first grows in; only when that ends are animationDone set, its click
 * handler attached and the looping pulse and ripple started. Tapping the outline shrinks it, then
 * opens a clean-result page or the scan screen. onDestroy stops the animators and unregisters the
 * listener.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.library.thread.ThreadPool;
import com.duapps.AppStatePrefs;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.base.AppLog;
import com.duapps.antivirus.base.EventReporter;
import com.duapps.antivirus.base.MainTabHost;
import com.duapps.antivirus.d.PermissionUtil;
import com.duapps.antivirus.security.antivirus.CleanResultActivity;
import com.duapps.antivirus.trash.TrashStats;
import com.duapps.antivirus.trash.ui.TrashCleanActivity;
import com.duapps.antivirus.ui.fragment.BaseFragment;
import com.duapps.antivirus.ui.fragment.MainActivity;
import com.duapps.antivirus.ui.fragment.VirusScanActivity;
import com.duapps.antivirus.utils.AppPrefs;
import com.duapps.tools.wifi.WifiFrontPageActivity;
import com.evsavel.duprivacylock.fileencrypt.FileEncryptor;
import com.evsavel.duprivacylock.logic.privacyclean.PrivacyCleanActivity;
import com.evsavel.duprivacylock.c.StayNotificationManager;
import com.evsavel.duprivacylock.c.CoreDataSource;
import com.evsavel.duprivacylock.c.SafetyState;

import org.json.JSONException;
import org.json.JSONObject;

public class VirusTabFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private ImageView ringView;
    /**
     * Expanding ring behind the outline; stays hidden until the entrance animation ends.
     */
    ImageView rippleView;
    private TextView stateText;
    private TextView stateDescription;
    private TextView sloganText;
    Context context;
    private ImageView hintImage;

    /**
     * Both sets are built lazily on first start and set to null by releaseAnimations, so a later
     * start builds fresh ones.
     */
    private com.nineoldandroids.animation.AnimatorSet pulseSet;
    private com.nineoldandroids.animation.AnimatorSet rippleSet;
    private View viewContainer;

    /**
     * Written by VirusTabScanListener; it stays null until a state arrives, and null is not
     * counted as never scanned, so refreshState then styles by riskCount.
     */
    SafetyState scanState;
    private VirusTabScanListener scanListener;
    /**
     * Risk plus virus result count from the listener; 0 selects the blue safe styling.
     */
    int riskCount;
    View heartBeatOutline;
    /**
     * Lets checkRedDot's timed trash-dot check run once per fragment instance.
     */
    private boolean redDotPending = true;
    /**
     * Set when the entrance animation ends; refreshState shows and resets the outline and ripple
     * only after this.
     */
    boolean animationDone = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_virus, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;

        initViews();
    }

    private void initViews() {
        context = AntivirusApp.getInstance();
        viewContainer = rootView.findViewById(R.id.view_container);
        hintImage = (ImageView) rootView.findViewById(R.id.scan_result_hint_img);
        rippleView = (ImageView) rootView.findViewById(R.id.ripple);
        stateText = (TextView) rootView.findViewById(R.id.state);
        stateDescription = (TextView) rootView.findViewById(R.id.state_description);
        sloganText = (TextView) rootView.findViewById(R.id.antivirus_slogan);
        ringView = (ImageView) rootView.findViewById(R.id.image_view_ring_shape);
        heartBeatOutline = rootView.findViewById(R.id.heart_beat_outline);

        //点击事件拦截
        viewContainer.setClickable(true);

        rootView.findViewById(R.id.icon1).setOnClickListener(this);
        rootView.findViewById(R.id.icon2).setOnClickListener(this);
        rootView.findViewById(R.id.icon3).setOnClickListener(this);

        // The data source is a singleton, so a listener left from an earlier view is removed
        // before the new one is added; otherwise updates would arrive twice.
        if (scanListener != null) {
            CoreDataSource.getInstance(AntivirusApp.getInstance()).removeListener(scanListener);
        }
        scanListener = new VirusTabScanListener(this);
        CoreDataSource.getInstance(AntivirusApp.getInstance()).addListener(scanListener);

        // Both start hidden; showHeartBeat makes the outline visible as it grows from zero, and
        // the ripple appears only when that ends.
        heartBeatOutline.setVisibility(View.INVISIBLE);
        rippleView.setVisibility(View.INVISIBLE);
        showHeartBeat();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() needs the fragment added, not hidden and its view attached, so refreshState
        // never runs before initViews has found the views.
        if (isVisible()) {
            refreshState();
        }
    }

    final boolean isNeverScanned() {
        // UNKNOWN is treated the same as NEVER_SCANNED for styling and the reported status.
        return scanState == SafetyState.NEVER_SCANNED ||
                scanState == SafetyState.UNKNOWN;
    }

    final void startRippleAnimation() {
        // A running set is cancelled before new animators are attached to it.
        if (rippleSet == null) {
            rippleSet = new com.nineoldandroids.animation.AnimatorSet();
        } else if (rippleSet.isRunning()) {
            rippleSet.cancel();
        }

        // Repeat mode 1 is restart and count -1 is infinite, so each property loops until
        // cancelled: every 1.5 s the ripple fades from opaque to clear while growing from 1.1 to
        // 1.7 times its size.
        com.nineoldandroids.animation.ObjectAnimator alpha = com.nineoldandroids.animation.ObjectAnimator.ofFloat(rippleView, "alpha", 1f, 0f);
        alpha.setRepeatMode(1);
        alpha.setRepeatCount(-1);

        com.nineoldandroids.animation.ObjectAnimator scaleX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(rippleView, "scaleX", 1.1f,1.7f);
        scaleX.setRepeatMode(1);
        scaleX.setRepeatCount(-1);

        com.nineoldandroids.animation.ObjectAnimator scaleY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(rippleView, "scaleY", 1.1f, 1.7f);
        scaleY.setRepeatMode(1);
        scaleY.setRepeatCount(-1);

        rippleSet.playTogether(alpha, scaleX, scaleY);
        rippleSet.setInterpolator(new DecelerateInterpolator());
        rippleSet.setDuration(1500L);
        rippleSet.start();
    }

    final void startHeartBeatAnimation() {
        if (pulseSet == null) {
            pulseSet = new com.nineoldandroids.animation.AnimatorSet();
        } else if (pulseSet.isRunning()) {
            pulseSet.cancel();
        }

        // Eleven keyframes split each 3000 ms cycle into ten steps, which the decelerate
        // interpolator bunches toward the start; so the two beats (1.05, then 1.04) come early and
        // the six trailing 1f values hold the outline still for the rest of the cycle.
        com.nineoldandroids.animation.ObjectAnimator scaleXHolder = com.nineoldandroids.animation.ObjectAnimator.ofFloat(heartBeatOutline, "scaleX", 1f, 1.05f, 1f,1.04f,1f,1f,1f,1f,1f,1f,1f);
        scaleXHolder.setRepeatMode(1);
        scaleXHolder.setRepeatCount(-1);

        com.nineoldandroids.animation.ObjectAnimator scaleYHolder = com.nineoldandroids.animation.ObjectAnimator.ofFloat(heartBeatOutline, "scaleY", 1f, 1.05f, 1f,1.04f,1f,1f,1f,1f,1f,1f,1f);
        scaleYHolder.setRepeatMode(1);
        scaleYHolder.setRepeatCount(-1);

        pulseSet.playTogether(scaleXHolder, scaleYHolder);
        pulseSet.setInterpolator(new DecelerateInterpolator());
        pulseSet.setDuration(3000L);
        pulseSet.start();
    }

    /**
     * Cancels each running child and then the set itself, nulls both fields so a later start
     * builds new sets, and unregisters the scan listener; after this, scanState and riskCount no
     * longer update.
     */
    private void releaseAnimations() {
        if(pulseSet != null) {
            if(pulseSet.isRunning()) {
                for (com.nineoldandroids.animation.Animator child : pulseSet.getChildAnimations()) {
                    if(child.isRunning()) {
                        child.cancel();
                    }
                }
                pulseSet.end();
                pulseSet.cancel();
            }
            pulseSet = null;
            AppLog.debug("memory","pulseSet release");
        }

        if(rippleSet != null) {
            if(rippleSet.isRunning()) {
                for (com.nineoldandroids.animation.Animator child : rippleSet.getChildAnimations()) {
                    if(child.isRunning()) {
                        child.cancel();
                    }
                }
                rippleSet.end();
                rippleSet.cancel();
            }

            rippleSet = null;
            AppLog.debug("memory","rippleSet release");
        }

        CoreDataSource.getInstance(AntivirusApp.getInstance()).removeListener(scanListener);
    }

    public static VirusTabFragment newInstance() {
        VirusTabFragment fragment = new VirusTabFragment();
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseAnimations();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon1:
                // 存储权限 READ_EXTERNAL_STORAGE
                if(PermissionUtil.hasStoragePermission()) {
                    openTrashClean();
                } else {
                    // Request code is the TRASH_CLEAN ordinal, 1; on a full grant
                    // onRequestPermissionsResult opens trash cleaning.
                    requestPermissions(new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, PermissionRequestCode.TRASH_CLEAN.ordinal());
                }
                break;
            case R.id.icon2:
                openPrivacyClean();
                break;
            case R.id.icon3:
                openWifiCheck();
                break;
            // The outline shrinks to zero over 350 ms and all navigation waits for the animation
            // end.
            case R.id.heart_beat_outline:
                com.nineoldandroids.animation.PropertyValuesHolder scaleXHolder = com.nineoldandroids.animation.PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
                com.nineoldandroids.animation.PropertyValuesHolder scaleYHolder = com.nineoldandroids.animation.PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);

                final com.nineoldandroids.animation.ObjectAnimator set = com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(heartBeatOutline, scaleXHolder, scaleYHolder);
                set.setDuration(350L);
                set.setInterpolator(new AccelerateInterpolator());

                // Reported at tap time with the status before any navigation.
                reportVirusPage("click", getScanStatus());
                set.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                        super.onAnimationEnd(animation);
                        // Only a MainActivity host navigates; with another host the outline is
                        // just left shrunk until refreshState resets its scale.
                        if(getActivity() instanceof MainActivity) {
                            final boolean safe = StayNotificationManager.getInstance(context).isSafe();

                            heartBeatOutline.setVisibility(View.INVISIBLE);

                            // A safe device that has been scanned goes to the protected result
                            // page; unsafe or never-scanned devices go to the scan screen.
                            if (safe && !isNeverScanned()) {
                                String result_top = getString(R.string.result_card_title_antivirus_top_protected);
                                String result_bottom = getString(R.string.result_txt);
                                openCleanResult(result_top, result_bottom);
                                return;
                            }

                            String enter = ((MainActivity) getActivity()).getEnterSource();

                            Intent it = new Intent();
                            it.putExtra("enter", enter);
                            it.setClass(getActivity(), VirusScanActivity.class);
                            startActivity(it);

                            ((MainTabHost) getActivity()).setTransitionAnim(-1, -1);
                        }
                    }
                });
                // Hidden so the ripple does not keep pulsing around the shrinking outline.
                rippleView.setVisibility(View.INVISIBLE);
                set.start();
                // Blocks repeat taps during the shrink, which would start another animation and
                // navigation; refreshState makes it clickable again.
                heartBeatOutline.setClickable(false);
                break;
        }
    }


    /**
     * 更新状态
     */
    private void refreshState() {
        AppLog.logThread(Thread.currentThread());

        // Views are reshown only after the entrance animation; before that, showHeartBeat controls
        // their visibility.
        if(heartBeatOutline.getVisibility()!= View.VISIBLE) {
            if(animationDone) {
                heartBeatOutline.setVisibility(View.VISIBLE);
            }
        }

        // Undoes the 1 to 0 shrink from a tap so the outline is full size on return.
        if(animationDone) {
            heartBeatOutline.setScaleX(1f);
            heartBeatOutline.setScaleY(1f);
        }

        if(rippleView.getVisibility() != View.VISIBLE) {
            if(animationDone) {
                rippleView.setVisibility(View.VISIBLE);
            }
        }

        heartBeatOutline.setClickable(true);

        checkRedDot();

        if (isNeverScanned()) {
            // 1 only for a new user with no recorded scan, giving the never-scanned text; any
            // other never-scanned or UNKNOWN case gets the out-of-date text.
            int scanTimeout = AppStatePrefs.isNewUser(context) && AppPrefs.hasNeverScanned() ? 1 : 0;

            rippleView.setImageResource(R.drawable.circle_yellow_a100);
            ringView.setImageResource(R.drawable.scan_result_state_unknow);
            hintImage.setImageResource(R.drawable.scan_result_risky);
            stateText.setTextColor(context.getResources().getColor(R.color.scan_state_silent_safe));
            stateText.setText(R.string.scan);

            stateDescription.setTextColor(context.getResources().getColor(R.color.scan_state_silent_safe));
            stateDescription.setText(R.string.scan_right_now);
            rootView.findViewById(R.id.never_check_notice).setVisibility(View.GONE);

            sloganText.getPaint().setFakeBoldText(true);
            sloganText.setTextSize(18);
            sloganText.setTextColor(getResources().getColor(R.color.color_yellow_color));
            sloganText.setText(scanTimeout == 0 ? R.string.out_of_last_scan_time_bottom :
                    R.string.never_scanned_notice_bottom);

            // Returns early, skipping the risk styling and the days-since-scan text.
            return;
        }

        rootView.findViewById(R.id.never_check_notice).setVisibility(View.GONE);
        // Only riskCount decides blue versus red here, not the safety flag used by the tap
        // handler.
        boolean showSafe = riskCount == 0;
        rippleView.setImageResource(showSafe ? R.drawable.circle_blue_a100 : R.drawable.circle_red_a100);
        ringView.setImageResource(showSafe ? R.drawable.scan_result_safe_blue : R.drawable.scan_result_risky_red);
        hintImage.setImageResource(showSafe ? R.drawable.scan_result_safe : R.drawable.scan_result_risky);
        stateText.setTextColor(showSafe ? context.getResources().getColor(R.color.scan_state_silent_safe) :
                context.getResources().getColor(R.color.scan_state_silent_danger));
        stateText.setText(showSafe ? R.string.current_state_blue_safe : R.string.current_state_red_risky);

        // The count is passed as a string, so the format must take it with %s.
        stateDescription.setText(showSafe ? context.getString(R.string.current_state_blue_safe_description)
                : String.format(context.getResources().getString(R.string.current_state_red_risky_description), riskCount + ""));
        stateDescription.setTextColor(showSafe ? context.getResources().getColor(R.color.scan_state_silent_safe) :
                context.getResources().getColor(R.color.scan_state_silent_danger));

        // Whole days since the last scan by integer division by 86,400,000 ms; 60 hours gives 2,
        // and anything up to one day (or a clock behind the stored time) shows 1.
        long scanDays = (System.currentTimeMillis() - AppPreferences.getLastScanTime()) / (1000*60*60*24);
        scanDays = scanDays <= 1 ? 1 : scanDays;
        if(showSafe) {
            String content = String.format(context.getResources().getString(R.string.safe_problem_bottom), scanDays);
            // The text view is shared with the other branches, so bold is reset here; the 18 sp
            // size set by them is left as is.
            sloganText.getPaint().setFakeBoldText(false);
            sloganText.setTextColor(getResources().getColor(R.color.color_black_color));
            sloganText.setText(content);
        } else {
            String content = String.format(context.getResources().getString(R.string.have_risk_problem_bottom), riskCount);
            sloganText.setTextSize(18);
            sloganText.getPaint().setFakeBoldText(true);
            sloganText.setTextColor(getResources().getColor(R.color.color_red_color));
            sloganText.setText(content);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshState();
        // Logs a page view each time the tab resumes.
        reportVirusPage("show", getScanStatus());
    }

    private void checkRedDot() {
        // Integer division by 1,048,576, so any total below that counts as zero and hides the dot.
        final long trashSize = TrashStats.getTrashSize() / (1024 * 1024);
        if (trashSize <= 0) {
            rootView.findViewById(R.id.red_dot1).setVisibility(View.GONE);
        }
        // A set checked flag is consumed: it is cleared and this call neither shows the dot nor
        // uses up redDotPending.
        if(AppPrefs.isRedDotChecked()) {
            AppPrefs.setRedDotChecked(false);
        } else {
            if(redDotPending) {
                long lastTime = AppPrefs.getLastRedDotTime();
                // At most once per 12 hours (43,200,000 ms): last shown 13 hours ago with trash
                // present shows it and stamps the current time.
                if(trashSize > 0 && System.currentTimeMillis() - lastTime > 1000*60*60*12) {
                    rootView.findViewById(R.id.red_dot1).setVisibility(View.VISIBLE);
                    AppPrefs.setLastRedDotTime(System.currentTimeMillis());
                }
                // Cleared whether or not the dot was shown, so later refreshes in this instance
                // skip the check.
                redDotPending = false;
            }
        }
    }

    private void openCleanResult(String title_top, String title_bottom) {
        // Both preference writes run on pool threads and are not awaited, so the result activity
        // may start before they finish.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                AppPrefs.setRiskCount( 0);
            }
        });
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                AppPrefs.setEncryptedFileCount(FileEncryptor.getEncryptedCount());
            }
        });

        Intent it = new Intent();
        it.setClass(getActivity(), CleanResultActivity.class);
        it.putExtra("result_title_top",title_top);
        it.putExtra("result_title_bottom", title_bottom);

        // Entry source and position extras are added only for a MainActivity host.
        if(getActivity() instanceof MainActivity) {
            it.putExtra("enter", ((MainActivity)getActivity()).getEnterSource());
            it.putExtra("position", "first_page");
        }

        startActivity(it);
        ((MainTabHost) getActivity()).setTransitionAnim(-1, -1);
    }

    /**
     * 安全检测页面展示
     */
    private void reportVirusPage(String action, String status) {
        try {
            JSONObject json = new JSONObject();
            json.put("action", action);
            json.put("status", status);
            // JSONObject.put with a null value removes the key, so the enter field is omitted for
            // other hosts.
            json.put("enter", getActivity() instanceof MainActivity ?
                    ((MainActivity)getActivity()).getEnterSource() : null);
            EventReporter.getInstance(AntivirusApp.getInstance()).reportJson("vs_page", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     *  三个功能入口
     */
    private void reportEntrance(String entrance, boolean status) {
        // Records which shortcut was used and whether its red dot was showing.
        try {
            JSONObject json = new JSONObject();
            json.put("entrance", entrance);
            json.put("status", status);
            EventReporter.getInstance(AntivirusApp.getInstance()).reportJson("v_c_entrance", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String getScanStatus() {
        // Never-scanned takes precedence over the notification manager's safety flag.
        return isNeverScanned() ? "unknow" : (StayNotificationManager.getInstance(context).isSafe() ? "safe" : "danger");
    }

    private void showHeartBeat() {
        // Grows the outline from 0 to full size in 500 ms; the click listener is attached only at
        // the end, so taps during the entrance do nothing.
        com.nineoldandroids.animation.PropertyValuesHolder scaleXHolder = com.nineoldandroids.animation.PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        com.nineoldandroids.animation.PropertyValuesHolder scaleYHolder = com.nineoldandroids.animation.PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);

        com.nineoldandroids.animation.ObjectAnimator show = com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(heartBeatOutline, scaleXHolder, scaleYHolder);
        show.setInterpolator(new AccelerateInterpolator());
        show.setDuration(500L);
        show.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                super.onAnimationEnd(animation);
                animationDone = true;
                heartBeatOutline.setOnClickListener(VirusTabFragment.this);
                rippleView.setVisibility(View.VISIBLE);
                startHeartBeatAnimation();
                startRippleAnimation();
            }

            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        heartBeatOutline.setVisibility(View.VISIBLE);
        show.start();
    }

    private void openTrashClean() {
        Intent it = new Intent();
        it.setClass(getActivity(), TrashCleanActivity.class);
        it.putExtra("enter", "c_entrance");

        // The dot's visibility is reported before it is hidden; swapping these lines would always
        // report false.
        reportEntrance("t_clean", rootView.findViewById(R.id.red_dot1).getVisibility() == View.VISIBLE);

        rootView.findViewById(R.id.red_dot1).setVisibility(View.GONE);
        startActivity(it);
    }

    private void openPrivacyClean() {
        Intent it = new Intent();
        it.setClass(getActivity(), PrivacyCleanActivity.class);
        it.putExtra("enter", "c_entrance");

        reportEntrance("p_clean", rootView.findViewById(R.id.red_dot2).getVisibility() == View.VISIBLE);

        startActivity(it);
    }

    private  void openWifiCheck() {
        Intent it = new Intent();

        reportEntrance("wifi", rootView.findViewById(R.id.red_dot3).getVisibility() == View.VISIBLE);

        it.setClass(getActivity(), WifiFrontPageActivity.class);
        it.putExtra("enter", "c_entrance");

        startActivity(it);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as when the request is interrupted, returns silently without a toast.
        if (grantResults.length == 0) {
            return;
        }
        for (int i = 0; i < grantResults.length; i++) {
            // Any single denial shows one toast and stops, so nothing opens unless every
            // permission was granted.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getContext(), R.string.permission_denied, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Request codes are matched by enum ordinal: 1 trash, 2 privacy, 3 Wi-Fi.
        if (requestCode == PermissionRequestCode.TRASH_CLEAN.ordinal()) {
            openTrashClean();
        } else if (requestCode == PermissionRequestCode.PRIVACY_CLEAN.ordinal()) {
            openPrivacyClean();
        } else if (requestCode == PermissionRequestCode.WIFI_CHECK.ordinal()) {
            openWifiCheck();
        }
    }
}
