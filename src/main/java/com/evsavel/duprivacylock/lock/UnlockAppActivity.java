/*
 * Unlock screen for a locked app, using pattern input from PatternLockBaseActivity. A correct
 * entry in verifyPassword records the package from the "packageName" extra in TimedUnlockStore and
 * AppLockRecorder, sets RESULT_OK, finishes, and may open a rating screen. onCreate and
 * onNewIntent call applyThemeView, which hands off to PretendLockAppActivity when the package has
 * a pretend mode. onCreate also shows a card for a recent break-in photo that has not been seen.
 * Back goes to the home screen, and onStop finishes the activity unless a pretend mode or
 * awaitingResult keeps it.
 */
package com.evsavel.duprivacylock.lock;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.CardPrefs;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.security.antivirus.rate.UnlockAppSuccessedRateActivity;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.lock.facecapture.BreakInAlertRecordActivity;
import com.evsavel.duprivacylock.lock.facecapture.PhotoDbHelper;
import com.evsavel.duprivacylock.pretend.PretendLockAppActivity;
import com.evsavel.duprivacylock.applist.StatsReporter;
import com.evsavel.duprivacylock.applist.TimeFormatter;

/**
 * 解锁界面
 */
public class UnlockAppActivity extends PatternLockBaseActivity {

    /**
     * Pretend mode for the current package from SettingsStore: 0 means none. Any other value means
     * PretendLockAppActivity was started, and onStop then keeps this activity alive.
     */
    private int pretendMode = 0;
    /**
     * Only ever set to false here, so Back always goes through applyBackground.
     */
    private boolean backKeyDisabled = false;


    @Override
    public boolean verifyPassword(String password) {
        boolean correct = super.verifyPassword(password);
        if (correct) {
            // The password is correct.
            initViews();
            setResult(RESULT_OK);
            StatsReporter.getInstance(getApplicationContext()).addValue("set_pwd", "lwggs", 1);

            LockManager.setLockState(true, false);

            finish();

            // The rating screen is shown at most three times; at a count of 3 the method returns
            // early.
            int mCount = AppPreferences.getUnlockAppRateShowTimes();
            if (mCount >= 3) {
                return true;
            }
            long showTime = System.currentTimeMillis() - CardPrefs.getResultShowTime(AntivirusApp.getInstance());
            mCount++;
            // The wait grows with each showing. With n showings so far, more than (n+1)*2 days
            // must have passed since CardPrefs.getResultShowTime. For example, after one showing
            // it is 4 days, or 345,600,000 ms. It also never shows once the dialog has been
            // clicked. The 1000L keeps the product in long arithmetic.
            if (showTime > mCount * 2 * 1000L * 60 * 60 * 24 && !AppPreferences.isHasUnlockAppRateDialogClicked()) {
                Intent intent = new Intent(this, UnlockAppSuccessedRateActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                AppPreferences.setUnlockAppRateShowTimes(AppPreferences.getUnlockAppRateShowTimes() + 1);
            }
        }
        return correct;
    }

    /**
     * Does nothing when the "packageName" extra is missing.
     */
    private void initViews() {
        Intent intent = getIntent();
        String packageName = intent.getStringExtra("packageName");
        if (packageName != null) {
            Log.i("appLockDebug", "把" + packageName + "放入免解锁白名单");
            TimedUnlockStore.getInstance().addUnlocked(packageName);
            AppLockRecorder.getInstance().recordUnlock(packageName);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The package is marked unlocked here only while the activity is finishing, and not for
        // request code 101.
        if (this.isFinishing()) {
            if (requestCode != 101) {
                initViews();
            }
        }
    }

    @Override
    public void onCreate(Bundle b) {
        // Lock type 1 means this pattern screen is not the configured one; UnlockNumberAppActivity
        // finishes on type 0 instead.
        if (SettingsStore.getLockType(this) == 1) {
            finish();
        }

        backKeyDisabled = false;
        super.onCreate(b);
        applyThemeView();

        TextView title = (TextView) findViewById(R.id.textLockTitle);
        title.setText(R.string.input_text_new_password);


        titleBar.setLogoResource(R.drawable.logo_app_lock_password)
                .setTitle("");

        LockManager.setLockState(true, true);

        // The database helper is created once and reused. Only the first row that queryByPackage
        // returns for the locked package is checked.
        if (faceCaptureCallback == null) {
            faceCaptureCallback = new PhotoDbHelper(this);
        }
        Cursor c = PhotoDbHelper.queryByPackage(faceCaptureCallback.getReadableDatabase(), getLockedPackage());
        selfBreakLayout.setVisibility(View.GONE);
        if (c != null) {
            if (c.moveToFirst()) {
                byte[] date = c.getBlob(c.getColumnIndex("image"));
                long time = c.getLong(c.getColumnIndex("time"));
                int rowId = c.getInt(c.getColumnIndex("_id"));
                long diff = c.getLong(c.getColumnIndex("diff"));
                String name = c.getString(c.getColumnIndex("name"));
                // The card appears only if the photo is unseen (diff 0), under 15 days old
                // (1,296,000,000 ms, which fits in an int), and newer than the time last stored
                // for this package.
                if (diff == 0 && (System.currentTimeMillis() - time) < (15 * 24 * 60 * 60) * 1000 && time > AppPreferences.getLongPref(getLockedPackage())) {
                    selfBreakLayout.setVisibility(View.VISIBLE);
                    // Storing the photo time here and setting diff to 1 below both stop the same
                    // photo from showing again.
                    AppPreferences.setLongPref(getLockedPackage(), time);
                    if (date != null) {
                        avatarView.setImageBitmap(BitmapFactory.decodeByteArray(date, 0, date.length));
                    }
                    timeView.setText(TimeFormatter.getDateTimeFormat().format(time));
                    faceCaptureCallback.updateDiff(faceCaptureCallback.getWritableDatabase(), rowId, 1);
                    descriptionView.setText(String.format(AntivirusApp.getInstance().getString(R.string.setting_break_in_unlock_title), name));
                    selfBreakLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the card opens the break-in record list and closes the lock
                            // screen.
                            Intent i = new Intent(AntivirusApp.getInstance(), BreakInAlertRecordActivity.class);
                            startActivity(i);
                            StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("breakin", "barc", Integer.valueOf(1));
                            UnlockAppActivity.this.finish();
                        }
                    });
                    closeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // INVISIBLE hides the card but keeps its space, unlike the GONE set
                            // before the query.
                            selfBreakLayout.setVisibility(View.INVISIBLE);
                        }
                    });
                    LockManager.setPending(false);
                }

            }
            // The cursor is closed whether or not a row was found.
            c.close();
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets applyThemeView and initViews read the new "packageName" extra.
        setIntent(intent);
        applyThemeView();
    }


    private void applyThemeView() {
        String pkgName = getIntent().getStringExtra("packageName");
        if (pkgName != null) {
            pretendMode = SettingsStore.getPretendAppMode(getApplicationContext(), pkgName);
            if (pretendMode != 0) {//启动假装的activity；
                Intent intent = new Intent(this, PretendLockAppActivity.class);
                intent.putExtra("mode", pretendMode);
                intent.putExtra("packetname", pkgName);
                startActivity(intent);
                // Returning here skips the daily report while the pretend screen is in use.
                return;
            }
        }
        long reportTime = AppPreferences.getLastReportApplockTime("gesture");
        long ctime = System.currentTimeMillis();

        // Reports at most once every 24 hours (86,400,000 ms) for the "gesture" key, and stores
        // the new time before reporting.
        if ((ctime - reportTime) > 1000 * 60 * 60 * 24) {
            AppPreferences.setLastReportApplockTime("gesture", ctime);
            StatsReporter.getInstance(getApplicationContext()).setIntValue(2);
            StatsReporter.getInstance(getApplicationContext()).addValue("set_pwd", "lwgs", 1);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Keeps the activity when a pretend screen is running or when the parent's awaitingResult
        // flag is set.
        if (pretendMode == 0 && !awaitingResult) {
            Log.i("appLockDebug", "onStop()时直接销毁,避免回退时，出现上次被顶走的解锁界面");
            this.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 处理按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back is consumed here; all other keys go to the parent.
        if (!backKeyDisabled) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK: {
                    applyBackground();
                    return true;
                }
                default: {

                }
            }//switch
        }
        return super.onKeyDown(keyCode, event);
    }

    private void applyBackground() {
        //免解锁在退出后快速重进入，因为结束了就也消失了回退，直接home
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        this.finish();

        // Ends as cancelled, so no unlock is recorded for the package.
        setResult(RESULT_CANCELED);
    }

}
