/*
 * Pattern-drawing screen built on Lock9View, with a title bar whose back action cancels and
 * finishes. Each finished pattern of at least two characters goes to checkPassword, which returns
 * true here and can be overridden. The outcome colours the title, and a failure vibrates for 300
 * ms. updateTitle picks the prompt from LockManager's state; during a lockout it disables drawing
 * and re-runs itself every 500 ms through RefreshHandler.
 */
package com.evsavel.duprivacylock.lock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.KeyEvent;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.TitleBar;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.takwolf.android.lock9.Lock9View;
import com.takwolf.android.lock9.PatternCallBack;

public class PatternLockActivity extends FragmentActivity {
    protected Lock9View patternView;
    /**
     * Message 2 sent to this handler re-runs updateTitle. The handler holds this activity only
     * weakly.
     */
    protected RefreshHandler handler = new RefreshHandler(this);

    public void setTitleColor(int color) {
        TextView tv = (TextView) findViewById(R.id.textLockTitle);
        tv.setTextColor(color);
    }

    Vibrator vibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseActivity.hideTitleBar(this, false);

        // A static field, so this setting applies to every Lock9View in the process, not just this
        // screen's view.
        Lock9View.alwaysShowPattern = true;
        setContentView(R.layout.lock9view_reset);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        TitleBar.create(this, R.id.title_bar).setLogoVisibility(true).setBackListener(new Refreshable() {
            @Override
            public void onRefresh() {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }).setTitleRes(R.string.setting_lock_pattern_title);

        patternView = (Lock9View) findViewById(R.id.lock_9_view);
        patternView.setVibrator(vibrator);
        patternView.setHideDrawPattern(LockManager.isHidePattern());
        patternView.setCallBack(new PatternCallBack() {

            @Override
            public boolean onFinish(String pattern) {
                // Patterns shorter than two characters are not checked and report true to the
                // view.
                if (pattern.length() < 2) {
                    return true;
                }

                boolean success = checkPassword(pattern);
                setTitleColor( success ? getResources().getColor(R.color.textcolor1) : getResources().getColor(R.color.red));
                if (!success) {
                    vibrator.vibrate(300);
                }
                return success;
            }

            @Override
            public void onNodeTouched(int index, PointF point, Rect nowRect) {
            }

            @Override
            public void onCleared() {
                setTitleColor(getResources().getColor(R.color.textcolor1));
            }

            @Override
            public void onNodesLaidOut(Rect[] rects) {
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTitle();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;

        // Back cancels and finishes, then falls through into default, so super.onKeyDown still
        // runs and supplies the return value. Volume keys match their own cases and skip default,
        // so result stays true and the key is consumed.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                setResult(Activity.RESULT_CANCELED);
                finish();
            default:
                result = super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
        }

        return result;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any failure vibration that is still running when the screen leaves view.
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent() calls see the latest launch extras rather
        // than the first one.
        setIntent(intent);
    }

    /**
     * 密码校验方法
     *
     * @param pwd 输入的密码
     * @return 密码校验结果
     */
    public boolean checkPassword(String pwd) {
        return true;
    }

    protected void updateTitle() {
        // Remaining lockout time in milliseconds; 0 or less means no lockout is active.
        long timeDelta = LockManager.getRemainingLockTime();
        String title;

        // 如果没设置密码
        if (!LockManager.isPasswordSet()) {
            title = getString(R.string.input_text_1);
            patternView.setEnabled(true);
        } else {
            if (timeDelta > 0) { // 剩余时间
                patternView.setEnabled(false);
                // Any pending refresh is removed before a new one is queued, so at most one
                // message 2 is outstanding at a time.
                handler.removeMessages(2);
                handler.sendEmptyMessageDelayed(2, 500);
                String text = getString(R.string.input_text_remain_time);
                // Whole seconds shown round up by one. For example, 2300 ms gives 2300/1000 + 1 =
                // 3, so the countdown never shows 0 while time remains.
                title = String.format(text, timeDelta / 1000 + 1);
            } else { // 未输入错误
                if (LockManager.getErrorCount() == 0) {
                    title = getString(R.string.input_text_1);
                } else if (LockManager.getRemainingAttempts() > 0) { // 输入少于五次
                    title = getString(R.string.input_text_error_count);
                } else { // 满五次
                    // When no attempts remain and no lockout time is left, the error count is
                    // reset and the normal prompt returns.
                    title = getString(R.string.input_text_1);
                    LockManager.resetErrorCount();
                }

                patternView.setEnabled(true);
            }
        }
        TextView lockTitle = (TextView) findViewById(R.id.textLockTitle);
        // Html.fromHtml renders any markup held in the chosen string resource.
        lockTitle.setText(Html.fromHtml(title));
    }
}
