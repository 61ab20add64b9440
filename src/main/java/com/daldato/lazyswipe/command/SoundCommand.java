/*
 * Cycles the phone's ringer through vibrate, normal and silent, keeping the ringer's vibrate flag
 * in step, and reports ringer or vibrate changes to the listener. setListener registers one
 * receiver for both broadcasts and keeps the sticky intent that registration returns. The receiver
 * swallows a first broadcast that matches that intent and re-reads the ringer mode for every later
 * one. state is shared by updateState, getStateValue and toggle.
 */
package com.daldato.lazyswipe.command;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.provider.Settings;

import com.daldato.lazyswipe.utils.NetworkUtils;
import com.daldato.lazyswipe.utils.StatsReporter;

/**
 * A command for toggling audio settings.
 */
public class SoundCommand extends SettingCommand {
    /**
     * Levels understood by setEnabledInt: 1 vibrate, 2 normal with vibration, 3 silent without
     * vibration; toggle indexes this array with state modulo its length.
     */
    private static final int[] levels = new int[] {
            1, 2, 3
    };
    private AudioManager audioManager;
    private ContentResolver resolver;

    /**
     * Set by updateState to 1 for vibrate, 2 for normal and 3 for silent; any other ringer mode
     * leaves it unchanged.
     */
    int state;
    boolean expectingChange = true;
    Intent stickyIntent;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the first delivery is checked: if its extras equal those of the sticky intent,
            // it is the current state being replayed after registration, so no listener callback
            // is made.
            if (expectingChange && stickyIntent != null) {
                if (intent.getAction().equals(AudioManager.VIBRATE_SETTING_CHANGED_ACTION)) {
                    if (intent.getIntExtra(AudioManager.EXTRA_VIBRATE_SETTING, 0)
                            == stickyIntent.getIntExtra(AudioManager.EXTRA_VIBRATE_SETTING, 0)
                            && intent.getIntExtra(AudioManager.EXTRA_VIBRATE_TYPE, 0)
                            == stickyIntent.getIntExtra(AudioManager.EXTRA_VIBRATE_TYPE, 0)) {
                        expectingChange = false;
                        stickyIntent = null;
                        return;
                    }
                } else if (intent.getAction().equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
                    if (intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, 0)
                            == stickyIntent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, 0)) {
                        expectingChange = false;
                        stickyIntent = null;
                        return;
                    }
                }
            }
            // Any broadcast that was not swallowed ends the waiting period, so every later change
            // reaches the listener with a freshly read state.
            expectingChange = false;
            stickyIntent = null;
            if (listener != null) {
                updateState();
                listener.onStateChanged(SoundCommand.this, state, state);
            }
        }
    };

    public SoundCommand(Context context) {
        super(context);

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        resolver = context.getContentResolver();
    }

    @Override
    public void setListener(CommandListener listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.VIBRATE_SETTING_CHANGED_ACTION);
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        // registerReceiver returns the last sticky broadcast for this filter, or null if there is
        // none; with null the check in onReceive is skipped and even the first broadcast is
        // reported.
        stickyIntent = context.registerReceiver(receiver, filter);
    }

    @Override
    public String getName() {
        return "sound";
    }

    final void updateState() {
        int ringerMode = audioManager.getRingerMode();
        if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            state = 2;
        } else if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
            state = 3;
        } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            state = 1;
        }
    }

    @Override
    public int getStateValue() {
        updateState();
        return state;
    }

    @Override
    public void toggle() {
        // Example: state 1 becomes 2 and levels[2] is 3, so the ringer goes silent; state 2 wraps
        // to 0 and applies level 1, vibrate. state then holds this index until updateState runs
        // again.
        state = (state + 1) % levels.length;
        setEnabledInt(levels[state]);
        StatsReporter.report(context, "ds_ssc", "ds_sssc");
    }

    @Override
    public void setEnabledInt(int level) {
        // Levels other than 1, 2 and 3 match no case and change nothing.
        switch (level) {
        case 3:
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            setVibrate(false);
            break;
        case 2:
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            setVibrate(true);
            break;
        case 1:
            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            setVibrate(true);
            break;
        }
    }

    /**
     * Make it vibrate or stop vibrating.
     */
    @SuppressWarnings("deprecation")
    private void setVibrate(boolean vibrate) {
        // From Jelly Bean on, the flag is written to the system setting VIBRATE_WHEN_RINGING
        // through the content resolver; earlier releases use AudioManager's ringer vibrate
        // setting.
        if (NetworkUtils.isJellyBeanOrLater()) {
            Settings.System.putInt(resolver, Settings.System.VIBRATE_WHEN_RINGING,
                    vibrate ? 1 : 0);
        } else {
            audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, vibrate ?
                    AudioManager.VIBRATE_SETTING_ON : AudioManager.VIBRATE_SETTING_OFF);
        }
    }

    @Override
    public void applyState(boolean enable) {
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
