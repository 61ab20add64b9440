/*
 * Shows a full-width banner at the top of the screen as a system alert window; tapping it or its
 * button starts PrivacyCleanActivity and removes the banner. show and hide share the shown flag
 * and the view, and hide drops the view so the next show inflates a fresh one. Each show that adds
 * the window clears pending callbacks and schedules a hide after 10 seconds. Below Lollipop a
 * receiver for ACTION_CLOSE_SYSTEM_DIALOGS is registered while the banner is up and hides it when
 * system dialogs close.
 */
package com.evsavel.duprivacylock.logic.privacyclean.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.evsavel.duprivacylock.logic.privacyclean.PrivacyCleanActivity;

/**
 * 清理icon浮窗，点击icon进入隐私清理界面
 */
public class CleanFloatWindow {
	private static CleanFloatWindow instance;


	/**
	 * Acts only while the banner is attached, so a broadcast arriving after hide does nothing.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
				if (view != null && shown) {
					hide();
				}
			}
		}
	};


	/**
	 * 显示与隐藏标识
	 */
	private volatile boolean shown = false;


	private Context context;
	private WindowManager windowManager;
	private LayoutInflater inflater;
	/**
	 * 浮窗 view
	 */
	private View view;
	private WindowManager.LayoutParams layoutParams;
	private Handler handler;

	private CleanFloatWindow() {
		this.context = AntivirusApp.getInstance();
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();
		// A system alert window needs overlay permission; show catches the SecurityException from
		// addView and leaves shown false.
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE表示指定该window不需要获取焦点
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.gravity = Gravity.TOP;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Bound to the main looper so the delayed hide runs on the UI thread that added the view.
		handler = new Handler(Looper.getMainLooper());

	}

	public static CleanFloatWindow getInstance() {
		if (instance == null) {
			synchronized (CleanFloatWindow.class) {
				if (instance == null) {
					instance = new CleanFloatWindow();
				}
			}
		}
		return instance;
	}

	public void show() {
		// Calls while already shown do nothing, so they neither add a second view nor restart the
		// 10-second timer.
		if (!shown) {
			try {
				ensureViewCreated();
				windowManager.addView(view, layoutParams);
				// Set only after addView returns; if addView throws, the flag stays false and the
				// inflated view is reused by the next show.
				shown = true;
				// The receiver is registered each time the window is added.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
				}
				// Clears any earlier auto-hide, including the 2-second one from openCleanPage,
				// before arming the new 10-second one.
				handler.removeCallbacksAndMessages(null);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						hide();
					}
				}, 10 * 1000);
			} catch (SecurityException e) {
			}

		}
	}


	public void hide() {
		if (view != null && shown) {
			windowManager.removeView(view);
			shown = false;
			// Dropping the view makes ensureViewCreated inflate a new one on the next show.
			view = null;
			// The receiver is unregistered whenever the window is removed below Lollipop.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && receiver != null) {
				AntivirusApp.getInstance().unregisterReceiver(receiver);
			}
		}
	}

	private void ensureViewCreated() {
		if (view == null) {
			createView();
		}
	}

	private void createView() {
		// Inflated without a parent because the window manager attaches it as the root of its own
		// window.
		view = inflater.inflate(R.layout.float_window_clean, null);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openCleanPage();
				hide();
			}
		});
		Button checkBtn = (Button) view.findViewById(R.id.check_btn);

		checkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openCleanPage();
				hide();
			}
		});
	}

	/**
	 * Schedules a hide in 2 seconds, then starts the activity; FLAG_ACTIVITY_NEW_TASK is needed
	 * because the context is not an activity. Both click handlers call hide right after, so the
	 * delayed hide then finds nothing shown and does nothing.
	 */
	final void openCleanPage() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				hide();
			}
		}, 2 * 1000);
		Intent intent = new Intent(context, PrivacyCleanActivity.class);
		intent.putExtra("enter", "scene");
		intent.putExtra("type", 4100);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
