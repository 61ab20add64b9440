/*
 * Builds a toast from the toast_view layout with the given text, placed at the bottom, offset by
 * the toast_location_y dimension. The caller must still call show().
 */
package com.duapps.antivirus.ui.fragment;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.duapps.antivirus.R;

public class ToastHelper {

	public static Toast makeToast(Context context,CharSequence text,int duration){
		final Toast result = new Toast(context);
		result.setDuration(duration);
		View view = LayoutInflater.from(context).inflate(R.layout.toast_view, null);
		TextView toastTextView = (TextView) view.findViewById(R.id.text);
		// getDimension returns pixels as a float, and the cast truncates them to whole pixels.
		result.setGravity(Gravity.BOTTOM, 0, (int)context.getResources().getDimension(R.dimen.toast_location_y));
		toastTextView.setText(text);
		result.setView(view);
		return result;
	}


}
