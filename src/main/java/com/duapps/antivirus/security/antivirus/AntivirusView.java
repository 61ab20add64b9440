/*
 * ImageView that remembers the RelativeLayout params last passed to setLayoutParams, so callers
 * can read them back through getParams.
 */
package com.duapps.antivirus.security.antivirus;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class AntivirusView extends ImageView {

	/**
	 * Only delegates to ImageView.
	 */
	public void setImageBitmap(Bitmap bitmap) {

		super.setImageBitmap(bitmap);
	}

	/**
	 * Written only by the setLayoutParams override.
	 */
	private RelativeLayout.LayoutParams params;

	public AntivirusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AntivirusView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AntivirusView(Context context) {
		super(context);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public RelativeLayout.LayoutParams getParams() {
		return params;
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		// Params of any other LayoutParams subclass make this cast throw ClassCastException.
		this.params = (RelativeLayout.LayoutParams) params;
		super.setLayoutParams(params);
		// On SDK 10 or below, the left and top margins from the params are passed to com.nineoldandroids.view.ViewHelper
		// as well.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			com.nineoldandroids.view.ViewHelper.setX(this, this.params.leftMargin);
			com.nineoldandroids.view.ViewHelper.setY(this, this.params.topMargin);
		}
	}

}
