package com.duapps.antivirus.trash.view.trash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.trash.util.FileSizeFormatter;

/**
 * Holds the junk list below the size circle, with a line above the list telling the junk size once
 * the scan is finished. The list rises (shrinks the header) when it is expanded.
 */
public class TrashCleanLayout extends RelativeLayout {
    private final TextView tips;
    private boolean scanFinished;
    private boolean cleaning;
    private boolean shrunk;

    public TrashCleanLayout(Context context) {
        this(context, null);
    }

    public TrashCleanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tips = new TextView(context);
        tips.setGravity(Gravity.CENTER);
        tips.setTextColor(0xFFFFFFFF);
        tips.setVisibility(GONE);
        addView(tips, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setIsScanFinished(boolean finished) {
        scanFinished = finished;
        updateTips();
    }

    public void setIsCleaning(boolean cleaning) {
        this.cleaning = cleaning;
        updateTips();
    }

    public void setTipsSize(long size) {
        String[] text = FileSizeFormatter.formatSize(size);
        tips.setText(text[0] + " " + text[1]);
        updateTips();
    }

    private void updateTips() {
        tips.setVisibility(scanFinished && !cleaning && tips.length() > 0 ? VISIBLE : GONE);
    }

    /**
     * Puts the tips line just above the list at its new top; the layout counts as shrunk once the
     * list reaches the top. With reset, nothing moves.
     */
    public void updateLayout(LayoutParams listParams, boolean reset) {
        if (reset || listParams == null) {
            return;
        }
        LayoutParams p = (LayoutParams) tips.getLayoutParams();
        p.topMargin = Math.max(0, listParams.topMargin - tips.getHeight());
        tips.setLayoutParams(p);
        shrunk = listParams.topMargin <= getResources().getDimensionPixelSize(R.dimen.explansion_margin_top);
    }

    public boolean isShrunk() {
        return shrunk;
    }

    public void setIsShrink(boolean shrink) {
        shrunk = shrink;
    }
}
