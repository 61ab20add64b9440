/*
 * Lets the user switch between a high and a low lock mode and, in low mode, pick an unlock delay
 * from six radio buttons. onCreate loads parallel label and seconds arrays from resources, maps
 * the stored delay back to a label to check a button, and sets the switches from the stored mode.
 * Radio clicks go through applySecondMode, which stores the delay in milliseconds and whitelists
 * every locked app. Switch clicks go through applyLockMode, which stores the mode and then either
 * clears the timed-unlock store or whitelists every locked app.
 */
package com.evsavel.duprivacylock.set;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.TitleBar;
import com.evsavel.duprivacylock.applist.AppInfoRepository;
import com.evsavel.duprivacylock.base.BaseLockActivity;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.lock.AppLockRecorder;
import com.evsavel.duprivacylock.lock.LockIntentFactory;
import com.evsavel.duprivacylock.lock.LockManager;
import com.evsavel.duprivacylock.lock.LockMode;
import com.evsavel.duprivacylock.lock.TimedUnlockStore;
import com.evsavel.duprivacylock.view.SwitchView;

import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.List;

public class UnlockDelaySettingActivity extends BaseLockActivity implements View.OnClickListener {
    /**
     * Shows the chosen delay label with any parenthesized suffix removed by stripDelaySuffix.
     */
    TextView delayTimeText;
    /**
     * timeLabels and timeSeconds are parallel lists: the label at index i names the seconds value
     * at index i, and both conversion methods depend on that shared order.
     */
    private List<String> timeLabels;
    private List<String> timeSeconds;

    private LinearLayout radioContainer;

    private LinearLayout bottomsLayout;

    /**
     * The two switch methods uncheck the other switch, so at most one of highSwitch and lowSwitch
     * ends up checked.
     */
    private SwitchView highSwitch;

    private SwitchView lowSwitch;
    /**
     * Label text of the current delay, set from storage in onCreate and by each radio click;
     * applySecondMode converts it back to seconds before saving.
     */
    String selectedDelay = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_unlock_delay_setting);
        TitleBar titleBar = TitleBar.create(this, R.id.title_bar);
        // Back in the title bar just closes the screen; nothing extra is saved on exit because
        // every change is stored when it is made.
        titleBar.setTitleRes(R.string.lock_delay_setting_title).setLogoVisibility(true).setBackListener(new Refreshable() {
            @Override
            public void onRefresh() {
                finish();
            }
        });

        // Both resource arrays need the same order and at least six entries, since strings[0] to
        // strings[5] are read below.
        timeLabels = Arrays.asList(getResources().getStringArray(R.array.lock_delay_time_items));
        timeSeconds = Arrays.asList(getResources().getStringArray(R.array.lock_delay_seconds_items));

        highSwitch = (SwitchView) findViewById(R.id.delay_lock_switch_high);
        lowSwitch = (SwitchView) findViewById(R.id.delay_lock_switch_low);

        findViewById(R.id.delay_lock_high).setOnClickListener(this);
        findViewById(R.id.delay_lock_low).setOnClickListener(this);

        String[] strings = getResources().getStringArray(R.array.lock_delay_time_items);
        // Stored mode and stored delay in milliseconds; the branches at the end of onCreate
        // compare the mode against "high" and "low".
        String currentLockMode = LockManager.getLockMode();
        Long timePro = LockManager.getUnlockDelay();
        delayTimeText = (TextView) findViewById(R.id.delay_for_time_value);
        radioContainer = (LinearLayout) findViewById(R.id.radioGroupll);
        bottomsLayout = (LinearLayout) findViewById(R.id.bottoms_show);
        RadioGroup radioGroup = (RadioGroup) radioContainer.findViewById(R.id.radioGroup);
        final RadioButton radio0 = (RadioButton) radioGroup.findViewById(R.id.radio0);
        final RadioButton radio1 = (RadioButton) radioGroup.findViewById(R.id.radio1);
        final RadioButton radio2 = (RadioButton) radioGroup.findViewById(R.id.radio2);
        final RadioButton radio3 = (RadioButton) radioGroup.findViewById(R.id.radio3);
        final RadioButton radio4 = (RadioButton) radioGroup.findViewById(R.id.radio4);
        final RadioButton radio5 = (RadioButton) radioGroup.findViewById(R.id.radio5);


        radio0.setText(strings[0]);
        // Every radio handler does the same steps: keep its text as selectedDelay, show it without
        // suffix, persist it through applySecondMode, then uncheck the other five buttons by hand
        // so only the clicked one stays checked.
        radio0.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedDelay = radio0.getText().toString();
                delayTimeText.setText(stripDelaySuffix(selectedDelay));
                applySecondMode();
                radio1.setChecked(false);
                radio2.setChecked(false);
                radio3.setChecked(false);
                radio4.setChecked(false);
                radio5.setChecked(false);
            }
        });
        radio1.setText(strings[1]);
        radio1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedDelay = radio1.getText().toString();
                delayTimeText.setText(stripDelaySuffix(selectedDelay));
                applySecondMode();
                radio0.setChecked(false);
                radio2.setChecked(false);
                radio3.setChecked(false);
                radio4.setChecked(false);
                radio5.setChecked(false);
            }
        });

        radio2.setText(strings[2]);
        radio2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedDelay = radio2.getText().toString();
                delayTimeText.setText(stripDelaySuffix(selectedDelay));
                applySecondMode();
                radio0.setChecked(false);
                radio1.setChecked(false);
                radio3.setChecked(false);
                radio4.setChecked(false);
                radio5.setChecked(false);
            }
        });

        radio3.setText(strings[3]);
        radio3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedDelay = radio3.getText().toString();
                delayTimeText.setText(stripDelaySuffix(selectedDelay));
                applySecondMode();
                radio1.setChecked(false);
                radio2.setChecked(false);
                radio0.setChecked(false);
                radio4.setChecked(false);
                radio5.setChecked(false);
            }
        });

        radio4.setText(strings[4]);
        radio4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedDelay = radio4.getText().toString();
                delayTimeText.setText(stripDelaySuffix(selectedDelay));
                applySecondMode();
                radio1.setChecked(false);
                radio2.setChecked(false);
                radio3.setChecked(false);
                radio0.setChecked(false);
                radio5.setChecked(false);
            }
        });

        radio5.setText(strings[5]);
        radio5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedDelay = radio5.getText().toString();
                delayTimeText.setText(stripDelaySuffix(selectedDelay));
                applySecondMode();
                radio1.setChecked(false);
                radio2.setChecked(false);
                radio3.setChecked(false);
                radio4.setChecked(false);
                radio0.setChecked(false);
            }
        });
        // If the stored delay's whole seconds do not appear in the seconds array, secondsToLabel
        // throws here and the rest of onCreate does not run.
        selectedDelay = secondsToLabel(timePro);
        delayTimeText.setText(stripDelaySuffix(selectedDelay));
        radio1.setChecked(false);
        radio2.setChecked(false);
        radio3.setChecked(false);
        radio4.setChecked(false);
        radio0.setChecked(false);
        // Checks the first button whose text equals the stored label; if no text matches, this
        // chain checks none.
        if (selectedDelay.equals(radio0.getText().toString())) {
            radio0.setChecked(true);
        } else if (selectedDelay.equals(radio1.getText().toString())) {
            radio1.setChecked(true);
        } else if (selectedDelay.equals(radio2.getText().toString())) {
            radio2.setChecked(true);
        } else if (selectedDelay.equals(radio3.getText().toString())) {
            radio3.setChecked(true);
        } else if (selectedDelay.equals(radio4.getText().toString())) {
            radio4.setChecked(true);
        } else if (selectedDelay.equals(radio5.getText().toString())) {
            radio5.setChecked(true);
        }
        // A low-mode setup whose delay is exactly 2000 ms is moved to high mode on screen and in
        // storage while SettingsStore still permits it; switchToLowMode clears that permission, so
        // once the user turns on low mode here this move stops happening.
        if (currentLockMode.equals("low") && timePro == 2000
                && SettingsStore.isCanChange(AntivirusApp.getInstance())) {
            switchToHighMode();
            applyLockMode("high");
        } else if (currentLockMode.equals("high")) {
            switchToHighMode();
        } else if (currentLockMode.equals("low")) {
            switchToLowMode();
        }
    }

    @Override
    protected boolean shouldLock() {
        return true;
    }

    @Override
    protected void onUnlockRequired() {
        // Opens the verify lock screen with a custom title and waits for its result under request
        // code 300.
        final Intent intent = LockIntentFactory.createIntent(LockMode.VERIFY, this);
        intent.putExtra("verify_lock_title",
                getResources().getString(R.string.input_text_pattern_lock_new_number_content));
        if (intent != null) {
            startActivityForResult(intent, 300);
        }
    }

    /**
     * Takes milliseconds and matches whole seconds as text, e.g. 2500 ms divides to 2 because
     * integer division drops the remainder, so it matches the entry "2"; a value with no entry
     * raises InvalidParameterException.
     */
    private String secondsToLabel(long milliseconds) {
        int position = timeSeconds.indexOf(String.valueOf(milliseconds / 1000));
        if (position < 0 || position >= timeLabels.size()) {
            throw new InvalidParameterException("Invalid seconds");
        }

        return timeLabels.get(position);
    }

    /**
     * Reverse of secondsToLabel; an unknown label or an unparsable seconds entry yields 0 instead
     * of an exception, and applySecondMode would then store a 0 ms delay.
     */
    private long labelToSeconds(String label) {
        int position = timeLabels.indexOf(label);
        long seconds = 0;
        if (position >= 0 && position < timeSeconds.size()) {
            try {
                seconds = Long.parseLong(timeSeconds.get(position));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return seconds;
    }

    /**
     * Persists the mode first, then adjusts the timed-unlock whitelist: "high" empties it, and any
     * other mode fills it with every locked app.
     */
    private void applyLockMode(String mode) {
        LockManager.setLockMode(mode);

        if (mode.equals("high")) {
            TimedUnlockStore.getInstance().clearAll();
            Log.i("debug", "更新解锁模式，清空免解锁的白名单");
        } else {
            Log.i("debug", "更新解锁模式，把所有应用加入免解锁白名单");
            whitelistAllApps();
        }
    }

    /**
     * Each locked package is added both to the timed-unlock whitelist and to AppLockRecorder, so
     * the two stay in step for every package returned by the repository.
     */
    public void whitelistAllApps() {
        final AppInfoRepository repository = new AppInfoRepository(this);
        List<String> packageNames = Arrays.asList(repository.getLockedPackageNames());
        for (String packageName : packageNames) {
            TimedUnlockStore.getInstance().addToWhitelist(packageName);
            AppLockRecorder.getInstance().addPackage(packageName);
        }
    }

    /**
     * Called from every radio click with selectedDelay already updated; the label must come from
     * timeLabels or the saved delay becomes 0.
     */
    final void applySecondMode() {
        long currSecond = labelToSeconds(selectedDelay);
        // 把所有应用加入免解锁
        Log.i("debug", "第二种模式选项切换,把所有被锁app加入免解锁白名单");
        whitelistAllApps();
        // Stored in milliseconds, the same unit that onCreate reads back through getUnlockDelay
        // and passes to secondsToLabel.
        LockManager.setUnlockDelay(currSecond * 1000);
    }


    /**
     * Tapping a row whose switch is already on returns early, so a mode can only be turned on from
     * here, never off, and turning one on also stores it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.delay_lock_high) {
            if (highSwitch.isChecked()) {
                return;
            }
            switchToHighMode();
            applyLockMode("high");
        } else if (v.getId() == R.id.delay_lock_low) {
            if (lowSwitch.isChecked()) {
                return;
            }
            switchToLowMode();
            applyLockMode("low");
        }
    }

    public void switchToHighMode() {
        // Flips rather than sets the switch, which is why onClick calls this only while the high
        // switch is off; the delay picker is hidden but, being INVISIBLE, keeps its space.
        highSwitch.setChecked(!highSwitch.isChecked());
        lowSwitch.setChecked(false);
        findViewById(R.id.delay_for_layout).setVisibility(View.INVISIBLE);
        if (bottomsLayout != null) {
            bottomsLayout.setVisibility(View.GONE);
        }
    }

    public void switchToLowMode() {
        // Clears the flag that lets onCreate move a 2000 ms low-mode setup to high mode.
        SettingsStore.setCanChange(AntivirusApp.getInstance(), false);
        // Flips the low switch; the delay picker and bottom layout are shown only if it ends up
        // checked.
        lowSwitch.setChecked(!lowSwitch.isChecked());
        highSwitch.setChecked(false);
        if (lowSwitch.isChecked()) {
            findViewById(R.id.delay_for_layout).setVisibility(View.VISIBLE);
            if (bottomsLayout != null) {
                bottomsLayout.setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(R.id.delay_for_layout).setVisibility(View.INVISIBLE);
            if (bottomsLayout != null) {
                bottomsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the text before the first "(" so a label like "abc(def)" shows as "abc"; the length
     * check covers a label made only of "(", where split drops all empty pieces and returns no
     * elements, so the label is returned whole.
     */
    public String stripDelaySuffix(String timeStr) {
        if (timeStr.contains("(")) {
            String[] arrays = timeStr.split("\\(");
            if (arrays.length > 0) {
                return arrays[0];
            }
        }
        return timeStr;
    }
}
