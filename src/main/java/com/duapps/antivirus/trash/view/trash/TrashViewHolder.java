/*
 * Holds references to the views of one trash list row; it is stored as the row's tag and read back
 * in getGroupView, and TrashExpandableAdapter fills indicator.
 */
package com.duapps.antivirus.trash.view.trash;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.antivirus.trash.view.CheckBoxThreeStates;

/**
 * 清理列表ViewHolder
 */
public class TrashViewHolder {
	public CheckBoxThreeStates checkBox;
	public ImageView icon;
	public TextView title;
	public TextView size;
	public TextView extra;
	public TextView info;
	public LinearLayout container;
	public View divider;
	public TrashProgressBar progressBar;
	public View arrow;
	public ImageView indicator;
}
