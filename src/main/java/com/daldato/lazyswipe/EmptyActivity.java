package com.daldato.lazyswipe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A see-through activity kept behind the panel on devices with a hardware key or an old
 * navigation bar, so those keys reach the app rather than the app below.
 */
public class EmptyActivity extends Activity {
    private static EmptyActivity current;

    public static void start(Context context) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    /** Finishes the activity if it is up. */
    public static void close(Context context) {
        if (current != null) {
            current.finish();
            current = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
    }

    @Override
    public void onBackPressed() {
        DuSwipeManager.getInstance().disable(false);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}
