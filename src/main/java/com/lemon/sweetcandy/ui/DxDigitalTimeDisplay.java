/*
 * Compound view that inflates a layout of hour and minute numbers with their labels, sets one
 * typeface on all four, and forwards clicks on the whole view to a public listener. Callers pass
 * either a total number of seconds, which is split into hours and minutes, or the two values
 * directly. Hours are capped at 999, and minutes are zeroed once hours reach 100.
 */
package com.lemon.sweetcandy.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lemon.sweetcandy.LayoutIds;
import com.lemon.sweetcandy.SweetCandyViewIds;

/**
 * Digital time display which shows hours and minutes of a time period in two segments.
 */
public class DxDigitalTimeDisplay extends LinearLayout implements View.OnClickListener {
    private TextView hoursText;
    private TextView hoursLabel;
    private TextView minutesText;
    private TextView minutesLabel;
    /**
     * Receives this view, not the child that was tapped; while it is null, clicks are ignored.
     */
    public OnClickListener clickListener = null;

    public DxDigitalTimeDisplay(Context context) {
        super(context);
        initViews();
        onFinishInflate();
    }

    public DxDigitalTimeDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the layout's children directly under this
        // LinearLayout.
        inflate(getContext(), LayoutIds.lock_screen_digital_time_display, this);
    }

    /**
     * Child views exist only after inflation, so the lookups and font setup happen here. The
     * context-only constructor calls this itself, since no inflater does so for that view.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Routes clicks on the view through onClick, which hands them on to clickListener.
        setOnClickListener(this);
        hoursText = (TextView) findViewById(SweetCandyViewIds.digital_time_text_hours);
        hoursText.setTypeface(FontLoader.getTypeface(getContext(), 1));
        hoursLabel = (TextView) findViewById(SweetCandyViewIds.digital_time_text_hours_lable);
        hoursLabel.setTypeface(FontLoader.getTypeface(getContext(), 1));
        minutesText = (TextView) findViewById(SweetCandyViewIds.digital_time_text_minutes);
        minutesText.setTypeface(FontLoader.getTypeface(getContext(), 1));
        minutesLabel = (TextView) findViewById(SweetCandyViewIds.digital_time_text_minutes_lable);
        minutesLabel.setTypeface(FontLoader.getTypeface(getContext(), 1));

        setClickable(true);
        setFocusable(true);
        // Blocking descendant focus lets the whole display take focus and clicks as one unit.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * 设置显示的秒数，会自动拆分为小时和分之后设置到界面
     * 
     * @param totalSeconds
     */
    public void setTotalSeconds(int totalSeconds) {
        int hours = 0;
        int minutes = 0;
        // Leftover seconds are dropped. Example: 7384 gives 2 hours with 184 left over, then 3
        // minutes. Anything under 60, or negative, shows 0 and 0.
        if (totalSeconds >= 3600) {
            hours = totalSeconds / 3600;
            totalSeconds = totalSeconds - hours * 3600;
        }
        if (totalSeconds >= 60) {
            minutes = totalSeconds / 60;
        }

        setHoursAndMinutes(hours, minutes);
    }

    /**
     * 设置显示的小时和分钟
     * 
     * @param hours
     * @param minutes
     */
    public void setHoursAndMinutes(int hours, int minutes) {
        // Example: (1200, 30) becomes "999" and "0"; (150, 42) becomes "150" and "0". The minute
        // check uses the hours after capping.
        hours = hours > 999 ? 999 : hours;
        minutes = hours >= 100 ? 0 : minutes;
        hoursText.setText(String.valueOf(hours));
        minutesText.setText(String.valueOf(minutes));
    }

    /**
     * 设置文本颜色
     * 
     * @param color
     */
    public void setTextColor(int color) {
        hoursText.setTextColor(color);
        hoursLabel.setTextColor(color);
        minutesText.setTextColor(color);
        minutesLabel.setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

}
