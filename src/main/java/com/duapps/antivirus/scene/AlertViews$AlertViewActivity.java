package com.duapps.antivirus.scene;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.BaseActivity;
import com.duapps.antivirus.common.AppContextHolder;
import com.duapps.antivirus.handler.Preconditions;

public class AlertViews$AlertViewActivity extends BaseActivity {
    private View alertView;
    private boolean cancelOnTouchOutside;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContextHolder.setStatusBarColor(getWindow(), 0);
        setContentView(R.layout.activity_alert_view);
        ViewGroup contentView = (ViewGroup) findViewById(R.id.content);
        Intent intent = getIntent();
        cancelOnTouchOutside = intent.getBooleanExtra("canceledOnTouchOutside", true);
        AlertViews$Style style = intent.getParcelableExtra("style");
        if (style == null) {
            alertView = new View(this);
            contentView.addView(alertView);
        } else {
            alertView = getLayoutInflater().inflate(style.layoutId, contentView, false);
            contentView.addView(alertView);
            for (AlertViews$Action action : style.actions) {
                action.apply(alertView, contentView, this);
            }
            int sceneId = intent.getIntExtra("sceneId", -1);
            Preconditions.checkState(sceneId != -1, "SceneItem[" + sceneId + "] to show alert is invalid");
            // Record active alert
            AlertViews.activitiesById.put(sceneId, this);
            // Auto dismiss
            long autoDismissDelay = style.autoDismissDelay;
            if (autoDismissDelay > 0) {
                contentView.postDelayed(new AlertDismissRunnable(this), autoDismissDelay);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cancelOnTouchOutside
                && event.getAction() == MotionEvent.ACTION_DOWN
                && alertView != null
                && isOutsideTouch(this, event)) {
            finish();
            return true;
        }
        return false;
    }

    private boolean isOutsideTouch(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final Rect rect = new Rect();
        alertView.getGlobalVisibleRect(rect);
        return x < (rect.left - slop)
                || y < (rect.top - slop)
                || x > (rect.right + slop)
                || y > (rect.bottom + slop);
    }

    @Override
    public void finish() {
        super.finish();
        setTransitionAnimation(0, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Intent intent = getIntent();
        int sceneId = intent.getIntExtra("sceneId", -1);
        SceneManager.onNotificationDeleted(sceneId);
        // Finish record
        AlertViews.activitiesById.remove(sceneId);
    }
}
