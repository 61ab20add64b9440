/*
 * Compound view that inflates a layout of hour and minute texts with their labels and gives all
 * four FontManager's type 1 typeface. It shows a duration as whole hours and minutes. Callers pass
 * either seconds, which setSeconds splits, or hours and minutes directly; both paths end in
 * setHoursAndMinutes, which caps large values. A click on the layout reaches the public
 * clickListener field with this view as the source.
 */
package com.daldato.lockscreen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.lockscreen.DigitalTimeIds;
import com.daldato.lockscreen.LayoutIds;

public class DxDigitalTimeDisplay
        extends LinearLayout
        implements View.OnClickListener {

    private TextView hoursText;
    private TextView hoursLabelText;
    private TextView minutesText;
    private TextView minutesLabelText;

    /**
     * Set directly by callers; while it is null, clicks are ignored.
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
        inflate(getContext(), LayoutIds.lock_screen_digital_time_display, this);
    }

    /**
     * The child views exist only once inflation has finished, so lookups and typefaces are set up
     * here. The context-only constructor calls this itself, since no inflater does so for that view.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setOnClickListener(this);

        hoursText = (TextView) findViewById(DigitalTimeIds.digital_time_text_hours);
        hoursText.setTypeface(FontManager.getTypeface(getContext(), 1));

        hoursLabelText = (TextView) findViewById(DigitalTimeIds.digital_time_text_hours_lable);
        hoursLabelText.setTypeface(FontManager.getTypeface(getContext(), 1));

        minutesText = (TextView) findViewById(DigitalTimeIds.digital_time_text_minutes);
        minutesText.setTypeface(FontManager.getTypeface(getContext(), 1));

        minutesLabelText = (TextView) findViewById(DigitalTimeIds.digital_time_text_minutes_lable);
        minutesLabelText.setTypeface(FontManager.getTypeface(getContext(), 1));

        setClickable(true);
        setFocusable(true);

        // Keeps focus on the container so it behaves as one focusable target rather than four
        // separate texts.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    public void setSeconds(int seconds) {
        int minutes = 0;
        int hours = 0;

        // Example: 7384 seconds gives 2 hours, leaving 184, then 3 minutes; the leftover 4 seconds
        // are dropped. Negative input skips both branches and shows 0 and 0.
        if (seconds >= 3600) {
            hours = seconds / 3600;
            seconds -= hours * 3600;
        }
        if (seconds >= 60) {
            minutes = seconds / 60;
        }

        setHoursAndMinutes(hours, minutes);
    }

    public void setHoursAndMinutes(int hours, int minutes) {
        // Example: 150 hours 20 minutes displays as 150 and 0, and 1200 hours displays as 999 and
        // 0, because minutes are zeroed from 100 hours on.
        if (hours > 999) {
            hours = 999;
        }

        if (hours >= 100) {
            minutes = 0;
        }

        hoursText.setText(String.valueOf(hours));
        minutesText.setText(String.valueOf(minutes));
    }

    /**
     * Labels are recolored along with the numbers so all four texts stay matched.
     */
    public void setTextColor(int textColor) {
        hoursText.setTextColor(textColor);
        hoursLabelText.setTextColor(textColor);
        minutesText.setTextColor(textColor);
        minutesLabelText.setTextColor(textColor);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

}
