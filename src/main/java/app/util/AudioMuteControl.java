package app.util;

import android.content.Context;
import android.media.AudioManager;

import com.renrelix.fsdk.core.RenreLixSdk;

/**
 * Silences the ringer for a blocked call and gives the user's ringer mode back afterwards.
 */
public final class AudioMuteControl {
    private static final AudioMuteControl INSTANCE = new AudioMuteControl();
    private int savedMode = -1;

    private AudioMuteControl() {
    }

    public static AudioMuteControl getInstance() {
        return INSTANCE;
    }

    private static AudioManager audio() {
        Context context = RenreLixSdk.getAppContext();
        return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public synchronized void muteRinger() {
        AudioManager am = audio();
        if (am == null) {
            return;
        }
        if (savedMode == -1) {
            savedMode = am.getRingerMode();
        }
        am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    public synchronized void restoreRinger() {
        AudioManager am = audio();
        if (am != null && savedMode != -1) {
            am.setRingerMode(savedMode);
        }
        savedMode = -1;
    }
}
