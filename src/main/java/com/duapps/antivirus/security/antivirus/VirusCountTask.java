package com.duapps.antivirus.security.antivirus;

import android.os.AsyncTask;

import com.duapps.antivirus.security.antivirus.scanner.VirusLibrary;

/**
 * The manual virus-library update of the settings screen: shows the checking dialog, forces an
 * update off the main thread, then hands the result code back to the screen.
 */
class VirusCountTask extends AsyncTask<Void, Void, Integer> {
    private AntivirusSettingActivity activity;

    void start(AntivirusSettingActivity activity) {
        this.activity = activity;
        execute();
    }

    @Override
    protected void onPreExecute() {
        activity.onLibUpdateStarted();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return VirusLibrary.getInstance(activity.getApplicationContext()).updateVirusLibrary(true);
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (!activity.isFinishing()) {
            activity.onLibUpdateResult(result);
        }
    }
}
