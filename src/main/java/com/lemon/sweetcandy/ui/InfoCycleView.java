/*
 * A titled progress ring whose center shows either text or an image, never both. The inner views
 * are looked up lazily. Setting text hides the image and drops its reference, and setting an image
 * does the reverse, so whichever field is non-null marks the current mode. Callers such as
 * InfoAreaView set the content first and then the color and progress, which depend on text mode.
 */
package com.lemon.sweetcandy.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lemon.sweetcandy.LayoutIds;
import com.lemon.sweetcandy.SweetCandyViewIds;
import com.lemon.sweetcandy.util.DisplayUtils;

public class InfoCycleView extends LinearLayout {
    private TextView titleText;
    private InfoProgressView progressView;
    private ImageView innerImage;
    private TextView innerText;
    private boolean boldText;
    private Context context;
    public InfoCycleView(Context context) {
        this(context, null);
    }
    public InfoCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(getContext(), LayoutIds.lock_screen_info_cycle_view_layout, this);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }
    private void initViews() {
        titleText = (TextView) findViewById(SweetCandyViewIds.lock_screen_info_cycle_title);
        titleText.setTypeface(FontLoader.getTypeface(context, 1));
        progressView = (InfoProgressView) findViewById(SweetCandyViewIds.lock_screen_info_cycle_progress);
        // Read once; on high-density screens the inner text is later drawn with a 1 px stroke for
        // heavier glyphs.
        boldText = DisplayUtils.isHighDensity(context);
    }
    public void setInfoTitle(String title) {
        titleText.setText(title);
    }
    public void setInnerText(String text) {
        if (innerText == null) {
            showInnerText();
        }
        innerText.setText(text);
    }
    /**
     * Needs text mode: innerText is null until setInnerText has run, and again after an image is
     * set.
     */
    public void setInnerTextColor(int color) {
        innerText.setTextColor(color);
    }
    public void setInnerImg(Drawable drawable) {
        if (innerImage== null) {
            showInnerImage();
        }
        innerImage.setImageDrawable(drawable);
    }
    public void setInnerImg(int resId) {
        setInnerImg(getResources().getDrawable(resId));
    }
    public void setProgress(int progress) {
        // Progress is applied only in text mode; in image mode the call is ignored.
        if (innerText != null) {
            progressView.setProgress(progress);
        }

    }
    public void clearProgress() {
        progressView.setProgress(0);
    }
    private void showInnerText() {
        if (innerImage != null) {
            innerImage.setVisibility(INVISIBLE);
            // Nulling the reference tells the setters that the view is no longer in image mode.
            innerImage = null;
        }
        if (innerText == null) {
            innerText = (TextView) findViewById(SweetCandyViewIds.lock_screen_info_cycle_text);
            innerText.setTypeface(FontLoader.getTypeface(context, 1));
            // Fill plus a 1 px stroke thickens the glyphs without switching to a bold typeface.
            if (boldText) {
                TextPaint textPaint = innerText.getPaint();
                textPaint.setStrokeWidth(1);
                textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            }
            innerText.setVisibility(VISIBLE);
        }
    }
    private void showInnerImage() {
        if(innerText != null) {
            innerText.setVisibility(INVISIBLE);
            // Nulling the reference tells the setters that the view is no longer in text mode, so
            // the next setInnerText looks the view up again.
            innerText = null;
        }
        if (innerImage == null) {
            innerImage = (ImageView) findViewById(SweetCandyViewIds.lock_screen_info_cycle_img);
            innerImage.setVisibility(VISIBLE);
        }
    }
    public void setOnInfoCycleClickListener(View.OnClickListener listener) {
        progressView.setOnClickListener(listener);
        // A null listener also turns clickability off, so the ring stops reacting to taps.
        progressView.setClickable(listener != null);
    }
}
