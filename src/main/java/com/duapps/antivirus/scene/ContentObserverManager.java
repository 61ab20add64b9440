/*
 * Watches a content URI and, on each change, hands the old and new row counts to the registered
 * observer scenes. The constructor stores the current count so the first change has a baseline.
 * Each onChange re-queries the URI, replaces the stored count with the new one, and then lets
 * every scene decide whether to trigger.
 */
package com.duapps.antivirus.scene;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.handler.Preconditions;

/**
 * @see ObserverScene
 */
public class ContentObserverManager extends SceneGroup<ObserverScene> {

    Context context;
    Uri uri;
    private ContentObserver observer;

    public ContentObserverManager(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
        Cursor cursor = null;
        try {
            // A failed or null query leaves any earlier stored count untouched.
            cursor = context.getContentResolver().query(uri, null, null, null, null);
        } catch (Exception ignored) {
        }
        int count;
        if (cursor != null) {
            try {
                count = cursor.getCount();
            } finally {
                cursor.close();
            }
            AppPreferences.setContentCount(context, uri, count);
        }
    }

    @Override
    public void execute() {
        // new Handler() binds to the calling thread's Looper, so execute must run on a thread that
        // has one, and onChange is delivered there.
        observer = new ContentObserver(new Handler()) {

            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                Logger.logDebug("DuAntivirusScene", "onChange(): selfChange = [" + selfChange
                        + "], uri = [" + uri + "]");
                Cursor cursor = null;
                try {
                    // Queries the URI given to the constructor, not the URI passed to onChange.
                    cursor = context.getContentResolver().query(ContentObserverManager.this.uri, null, null, null, null);
                } catch (Exception ignored) {
                }
                if (cursor != null) {
                    // If getCount throws, the stored count is left as it was and no scene runs.
                    int newCount = 0;
                    try {
                        newCount = cursor.getCount();
                    } catch (Exception ignored) {
                        return;
                    } finally {
                        cursor.close();
                    }
                    long oldCount = AppPreferences.getContentCount(context,
                            ContentObserverManager.this.uri);
                    // Written before the scenes run, so the next change compares against this
                    // count whatever the scenes decide.
                    AppPreferences.setContentCount(context, ContentObserverManager.this.uri,
                            newCount);
                    Logger.logDebug("DuAntivirusScene", ContentObserverManager.class.getSimpleName() + " newCount[" + newCount
                            + "], oldCount[" + oldCount + "] in uri["
                            + ContentObserverManager.this.uri + "]");
                    // For example, a stored count of 10 with 11 rows now gives old_count 10 and
                    // new_count 11.
                    Bundle args = new Bundle(2);
                    args.putLong("old_count", oldCount);
                    args.putLong("new_count", newCount);
                    for (int i = 0, size = scenes.size(); i < size; ++i) {
                        ObserverScene scene = scenes.valueAt(i);
                        // Cleared so that the check below passes only if this canTrigger call set
                        // it again through super.canTrigger.
                        scene.triggered = false;
                        boolean show = scene.canTrigger(args);
                        Preconditions.checkState(scene.triggered, "you need call super.canShow()");
                        if (show) {
                            scene.onTriggered(args);
                        }
                    }
                }
            }
        };
        // The true flag also reports changes to URIs below this one.
        context.getContentResolver().registerContentObserver(uri, true, observer);
    }
}
