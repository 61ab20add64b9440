/*
 * Runs a phone-scan animation inside a frame whose child views come from an inflated layout and
 * are looked up by id. startScan blinks a square over the phone, then calls the listener's
 * onStart, sets two rings turning in opposite directions and starts the phone view's own scan.
 * showBackgroundIcons adds up to seven app icons at fractional positions stored by onSizeChanged
 * and fades them in and out one after another. About 1.3 seconds after the last scheduled icon
 * appears, it reports onEnd through notifyScanDone. The rings keep turning until stopRotation is
 * called.
 */
package com.baidu.landingpage.view;

import com.nineoldandroids.animation.ObjectAnimator;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.scenery.DrawableDecimalIds;
import com.baidu.scenery.IdResources;
import com.baidu.scenery.LayoutResources;
import com.baidu.scenery.helper.SceneryLog;

import java.util.ArrayList;
import java.util.List;

public class NotificationRecommendScanView extends FrameLayout {
	
	 /**
	  * Top-left corners of the icons as fractions of width and height; the seven entries also set
	  * the icon cap in showBackgroundIcons.
	  */
	 private static final float[][] positions = new float[][] {
		    { 0.65f, 0.20f },
		    { 0.62f, 0.76f },
		    { 0.15f, 0.50f },
		    { 0.50f, 0.15f },
		    { 0.80f, 0.50f },
		    { 0.40f, 0.75f },
		    { 0.18f, 0.30f }
		  };
	private Context context;
	Resources resources;
	
	private View outsideCircle;
	ImageView innerLightCircle;
	private View scanningCircle;
	PorterDuffPhoneView phoneView;
	
	View scanPhoneSquare;
	// background icon views
	private ArrayList<ImageView> iconViews;
	ArrayList<PointF> iconPositions;
	
	/**
	 * Icons are 30 dp square, converted to pixels here.
	 */
	int iconWidth;
	int iconHeight;
	AnimationCallback scanListener;
	
	/**
	 * Count of icons shown so far, used to pick the next position.
	 */
	int iconIndex;

	public NotificationRecommendScanView(Context context) {
		super(context);
		init(context);
	}
	public NotificationRecommendScanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	private void init(Context context) {
		this.context = context;
		resources = this.context.getResources();
		
		iconWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, resources.getDisplayMetrics());
		iconHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, resources.getDisplayMetrics());
		// The layout is inflated into this frame, so its views become children that bindViews can
		// find by id.
		inflate(getContext(), LayoutResources.dlsdk_notification_recommend_scan_view_layout, this);
	}
	
	@Override
	protected void onFinishInflate() {
	    super.onFinishInflate();
	    
	    bindViews();
	}
	/**
	 * Each id must exist in the inflated layout, or the matching field is left null.
	 */
	private void bindViews() {

	    outsideCircle = findViewById(IdResources.dl_sdk_notifi_recommend_scan_outside_circle);
	    innerLightCircle = (ImageView) findViewById(IdResources.dl_sdk_notifi_recommend_inner_light_circle);

	    scanningCircle = findViewById(IdResources.dl_sdk_notifi_recommend_scaning_circle);
	    scanPhoneSquare = findViewById(IdResources.dl_sdk_notifi_recommend_scan_phone_square);
	    
	    phoneView = (PorterDuffPhoneView) findViewById(IdResources.dl_sdk_porter_duff_phone_view);
	}
	
	public void startScan() {
		// Each pass lasts 300 ms, and three reverse repeats make four passes, 0→1→0→1→0, about 1.2
		// s in all, ending transparent.
		Animation anim = createAlphaAnimation(getContext(), 0, 1, 300);
		anim.setRepeatCount(3);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationEnd(Animation anim) {
				
				// The listener hears onStart only after the blink, when the real scan begins.
				if (scanListener != null) {
					scanListener.onStart();
				}
				
				innerLightCircle.setImageDrawable(resources.getDrawable(DrawableDecimalIds.dlsdk_notifi_recommend_inner_light_circle));
				startRotation();
				phoneView.startScan();
				scanPhoneSquare.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationStart(Animation animation) {
				
			}
		});
		

		scanPhoneSquare.setVisibility(View.VISIBLE);
		scanPhoneSquare.startAnimation(anim);
	}
	
	
	public static Animation createAlphaAnimation(Context context, float fromAlpha, float toAlpha, long duration) {
		Animation anim = new AlphaAnimation(fromAlpha, toAlpha);
		anim.setDuration(duration);
		return anim;
	}
	
	final void startRotation() {
		// 18000 degrees over 100000 ms is 180 degrees a second, one turn every 2 s; the opposite
		// signs turn the two rings in opposite directions.
		RotateAnimation anim1 = createRotateAnimation(0, 18000, 100000);
		RotateAnimation anim2 = createRotateAnimation(0, -18000, 100000);
		scanningCircle.startAnimation(anim1);
		outsideCircle.startAnimation(anim2);
	}
	
	private RotateAnimation createRotateAnimation(int degreeFrom, int degreeTo, long duration) {
		// The pivot is the centre of each view. Linear timing and RESTART on an endless repeat
		// keep the speed even across repeats, since 18000 is a whole number of turns.
		RotateAnimation anim = new RotateAnimation(degreeFrom, degreeTo, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(duration);
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatCount(Animation.INFINITE);
		anim.setRepeatMode(Animation.RESTART);
		return anim;
	}
	
	/**
	 * clearAnimation stops both rings; the scan square and the phone view are left as they are.
	 */
	public void stopRotation() {
		scanningCircle.clearAnimation();
		outsideCircle.clearAnimation();
	}
	
	public void showBackgroundIcons(List<String> packageNames) {
		SceneryLog.info("NotificationRecommendScanView", "startBackgroundIconAnimations packageNames size = " + packageNames.size());
		if (packageNames.size() == 0) {
			return;
		}
		
		int length = packageNames.size();
		// Capped at seven, the number of stored positions.
		if (length > 7) {
			length = 7;
		}
		
		ArrayList<String> shownPackageNames = new ArrayList<String>();
		for (int i = 0; i < length; i++) {
			shownPackageNames.add(packageNames.get(i));
		}
		
		// Creates new ImageViews on every call; earlier icons are not removed here.
		iconViews = new ArrayList<ImageView>();
		for (int i = 0; i < length; i++) {
			ImageView iv = new ImageView(getContext());
			iconViews.add(iv);
		}
		
		startIconAnimations(shownPackageNames);
	}
	
	private void startIconAnimations(final ArrayList<String> shownPackageNames) {
		SceneryLog.info("NotificationRecommendScanView", "startIconAnimations packageNames size = " + shownPackageNames.size());
		if (shownPackageNames.size() == 0) {
			return;
		}
		
		final int length = shownPackageNames.size();
		
        final PackageManager packageManager = getContext().getPackageManager();
		
		for (int i = 0; i < length; i++) {
			final ImageView iv = iconViews.get(i);
			final String packageName = shownPackageNames.get(i);
			Drawable icon = null;
			try {
				// A package that is not installed falls back to the system default app icon.
				icon = packageManager.getApplicationIcon(packageName);
			} catch (PackageManager.NameNotFoundException e) {
				icon = context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
			}
			iv.setImageDrawable(icon);
	        // Icons start 800 ms apart after a 760 ms lead: i 0 appears at 760 ms and i 5 at 4760
	        // ms, while i 6 at 5560 ms is past the 5000 ms limit and is never shown.
	        long startDelay  = (long) (i * 800 + 40 * 19);
	        
	        // icons scheduled past 5 seconds are skipped, so the last shown one ends the scan
	        final boolean isLast = (i == length - 1 || (long) ((i + 1) * 800 + 40 * 19) > 5000L);
	        if (startDelay <= 5000) {
			iv.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// iconIndex advances once per shown icon. It is never reset, so a second call
					// continues from where the first stopped, wrapping round the stored positions.
					// iconPositions must already exist, so this needs a prior size change.
					PointF pf = iconPositions.get(iconIndex % iconPositions.size());
					// Margins place the icon's top-left corner; gravity TOP|LEFT is set explicitly
					// only below API 14.
					LayoutParams params = new LayoutParams(iconWidth, iconHeight);
					params.topMargin = (int) pf.y;
					params.leftMargin = (int) pf.x;
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						params.gravity = Gravity.TOP | Gravity.LEFT;
					}
					SceneryLog.info("NotificationRecommendScanView", "addView & alpha anim x = " + params.leftMargin + " - y = " + params.topMargin);
					
					addView(iv, params);
					
			    	// Alpha goes 0→1→0 over 800 ms, the same as the spacing, so each icon has
			    	// faded out by the time the next one appears.
			    	final ObjectAnimator objectAnim = ObjectAnimator.ofFloat(iv, "alpha", 0f, 1f, 0f);
			    	objectAnim.setDuration(800);
			    	objectAnim.start();
			    	
			    	if (isLast) {
			    		// onEnd is reported 1300 ms after the last icon appears, which is 500 ms
			    		// after its fade ends.
			    		iv.postDelayed(new Runnable() {
			    			
			    			@Override
			    			public void run() {
			    				notifyScanDone();
			    			}
			    		}, 1300);
			    	}
			    	
			    	iconIndex++;
			    	
				}
			}, startDelay);
	        }
	    	
	    	
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// Positions are rebuilt for each new size; for example, w 400 and h 600 put the first icon
		// at (260, 120).
		iconPositions = new ArrayList<PointF>();
		for (int i = 0; i < positions.length; i++) {
			PointF pf = new PointF();
			pf.x = w * positions[i][0];
			pf.y = h * positions[i][1];
			
			SceneryLog.info("NotificationRecommendScanView", "onSizeChanged , i = " + i + " - x = " + pf.x + " - y = " + pf.y);
			iconPositions.add(pf);
		}
	}
	
	public void setRecommendScanListener(AnimationCallback recommendScanListener) {
		scanListener = recommendScanListener;
	}
	
	/**
	 * Sends onEnd to the listener if one is set; the method is public, so it can also be called
	 * from outside.
	 */
	public void notifyScanDone() {
		if (scanListener != null) {
			scanListener.onEnd();
		}
	}
}
