/*
 * Draws and drives a letter index strip over an expandable list: a rounded bar with one letter per
 * section and, while a letter is held, a large centered bubble showing it. A touch on the bar maps
 * its y coordinate to a section, and the adapter's SectionIndexer turns that section into a list
 * position passed to setSelection. A Handler-driven state machine (hidden, visible, dragging,
 * fading) animates alpha: it fades in by 0.2 every 10 ms, holds at full opacity, then after a 3000
 * ms delay fades out the same way. The host must call setBounds before draw or onTouchEvent,
 * because barBounds starts null.
 */
package com.evsavel.duprivacylock.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.duapps.antivirus.R;

public class IndexScrollBar {
    /**
     * Opacity factor from 0.0 to 1.0, stepped by the handler and multiplied into the paint alphas.
     */
    float alpha;
    private int viewWidth;
    private int viewHeight;
    private RectF barBounds;
    private float density;
    private float scaledDensity;
    int state = 0;
    private float padding;
    private float textPadding;
    private float letterWidth;
    private int selectedIndex = -1;
    private boolean dragging = false; // if true, no more main list's moving
    ListView listView = null;
    private SectionIndexer sectionIndexer = null;
    private String[] sections = null;
    /**
     * Horizontal shift of the bar in pixels; the constructor replaces it with the
     * indexscroll_width dimension.
     */
    private float scrollWidth = 30;
    private static final int STATE_HIDDEN   = 0;
    private static final int STATE_VISIBLE  = 1;
    private static final int STATE_DRAGGING = 2;
    private static final int STATE_FADING   = 3;
    // fades the bar in after showing and out after the fading delay
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Each message is one animation step; a step that hasn't reached its end schedules the
            // next one 10 ms later, so a fade-in from 0 takes about five steps and then switches
            // to dragging, which stops the animation.
            if (state == STATE_VISIBLE)
            {
                alpha += 0.2f;
                if (alpha >= 1.0f)
                {
                    alpha = 1.0f;
                    setState(STATE_DRAGGING);
                }
                else
                    scheduleFade(10);
            }
            else if (state == STATE_FADING)
            {
                // The fade-out mirrors the fade-in and ends in hidden, which also clears any
                // pending step.
                alpha -= 0.2f;
                if (alpha <= 0.0f)
                {
                    alpha = 0.0f;
                    setState(STATE_HIDDEN);
                }
                else
                    scheduleFade(10);
            }
            listView.invalidate();
        }
    };

    /**
     * The list must be an ExpandableListView, since its adapter is fetched through that cast;
     * sizes in dp are converted to pixels with the display density.
     */
    public IndexScrollBar(Context context, ListView listView)
    {
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        this.listView = listView;
        setAdapter(((ExpandableListView)this.listView).getExpandableListAdapter());
        letterWidth = 20*density;
        padding = 10*density;
        textPadding = 5*density;
        scrollWidth = context.getResources().getDimension(R.dimen.indexscroll_width);
    }

    public void draw(Canvas canvas)
    {
        if (state == STATE_HIDDEN) return;
        Paint paint = new Paint();
        paint.setColor(Color.argb(255, 0, 0, 0));
        paint.setAlpha((int)(1.0f * alpha));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(barBounds, 5*density, 5*density, paint);
        if (sections == null || sections.length <= 0) return;
        // While a letter is selected, a square bubble whose side is the text height plus
        // textPadding on each side is centered in the view, and the bar is drawn again with a
        // stronger alpha.
        if (selectedIndex >= 0)
        {
            Paint bubblePaint = new Paint();
            bubblePaint.setColor(Color.argb(255, 0, 0, 0));
            bubblePaint.setAlpha(96);
            bubblePaint.setAntiAlias(true);
            bubblePaint.setShadowLayer(3, 0, 0, Color.argb(53, 0, 0, 0));
            Paint textPaint = new Paint();
            textPaint.setColor(Color.argb(255, 255, 255, 255));
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(50*scaledDensity);
            float textWidth = textPaint.measureText(sections[selectedIndex]);
            float textHeight = textPaint.descent()-textPaint.ascent();
            float bubbleSize = textHeight+2*textPadding;
            RectF bubbleRect = new RectF((viewWidth-bubbleSize)/2, (viewHeight-bubbleSize)/2,
                               (viewWidth-bubbleSize)/2+bubbleSize, (viewHeight-bubbleSize)/2+bubbleSize);
            canvas.drawRoundRect(bubbleRect, 5*density, 5*density, bubblePaint);
            canvas.drawText(sections[selectedIndex], bubbleRect.left+(bubbleSize-textWidth)/2-1,
                           bubbleRect.top+textPadding-textPaint.ascent()+1, textPaint);
            paint.setAlpha((int)(40.0f * alpha));
            canvas.drawRoundRect(barBounds, 5*density, 5*density, paint);
        }
        Paint letterPaint = new Paint();
        letterPaint.setColor(Color.argb(255, 0, 0, 0));
        letterPaint.setAlpha((int)(100.0f * alpha));
        letterPaint.setAntiAlias(true);
        letterPaint.setTextSize(10*scaledDensity);
        // Each letter gets an equal slot of the bar height minus padding at top and bottom; a 540
        // px bar with 20 px padding and 27 sections gives slots of about 18.5 px, and each letter
        // is centered in its slot and within letterWidth.
        float sectionHeight = (barBounds.height()-2*padding)/sections.length;
        float textHeight = letterPaint.descent()-letterPaint.ascent();
        float centerOffset = (sectionHeight-textHeight)/2;
        for (int i = 0; i < sections.length; i++)
        {
            float textWidth = letterPaint.measureText(sections[i]);
            float centerOffsetX = (letterWidth-textWidth)/2;
            canvas.drawText(sections[i], centerOffsetX+barBounds.left,
                            barBounds.top+padding+i*sectionHeight+centerOffset-letterPaint.ascent(), letterPaint);
        }
    }

    /**
     * Returns true only for events the bar consumes: a down inside a shown bar, and every move of
     * a drag that began there, even one that leaves the bar.
     */
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            if ((state != STATE_HIDDEN) && isInBounds(event.getX(), event.getY()))
            {
                setState(STATE_DRAGGING);
                dragging = true;
                selectedIndex = getSectionIndex(event.getY());
                listView.setSelection(sectionIndexer.getPositionForSection(selectedIndex));
                return true;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (dragging)
            {
                if (isInBounds(event.getX(), event.getY()))
                {
                    selectedIndex = getSectionIndex(event.getY());
                    listView.setSelection(sectionIndexer.getPositionForSection(selectedIndex));
                }
                return true;
            }
            break;
        // A release clears the bubble and, if the bar was at full opacity, starts the delayed
        // fade-out.
        case MotionEvent.ACTION_UP:
            if (dragging)
            {
                dragging = false;
                selectedIndex = -1;
            }
            if (state == STATE_DRAGGING)
                setState(STATE_FADING);
            break;
        }
        return false;
    }

    /**
     * The old size is ignored. The bar is letterWidth wide, its right edge sits padding in from
     * the view's right plus scrollWidth, its top sits padding plus 50 px down, and its bottom sits
     * padding above the view's bottom.
     */
    public void setBounds(int width, int height, int oldWidth, int oldHeight)
    {
        viewWidth = width;
        viewHeight = height;
        barBounds = new RectF(viewWidth-padding-letterWidth+scrollWidth, padding+50, (float)viewWidth-padding+scrollWidth,
                              (float)viewHeight-padding);
    }

    /**
     * Showing a fading bar restarts the fade at full opacity with a fresh 3000 ms delay; a visible
     * or dragging bar is left as it is.
     */
    public void show()
    {
        if (state == STATE_HIDDEN)
            setState(STATE_VISIBLE);
        else if (state == STATE_FADING) setState(STATE_FADING);
    }

    public void hide()
    {
        if (state == STATE_DRAGGING)
            setState(STATE_FADING);
    }

    /**
     * An adapter that doesn't implement SectionIndexer leaves sections null, so only the empty bar
     * is drawn.
     */
    public void setAdapter(ExpandableListAdapter adapter)
    {
        if (adapter instanceof SectionIndexer)
        {
            sectionIndexer = (SectionIndexer)adapter;
            sections = (String[]) sectionIndexer.getSections();
        }
    }

    /**
     * Values outside 0 to 3 are ignored. Visible starts the fade-in at once from alpha 0, fading
     * sets alpha to 1 and waits 3000 ms before its first step, and hidden and dragging cancel any
     * pending step.
     */
    private void setState(int state)
    {
        if(state < 0 || state > 3) return;
        this.state = state;
        switch(this.state)
        {
            case STATE_HIDDEN:
                handler.removeMessages(0);
                break;
            case STATE_VISIBLE:
                alpha = 0.0f;
                scheduleFade(0);
                break;
            case STATE_DRAGGING:
                handler.removeMessages(0);
                break;
            case STATE_FADING:
                alpha = 1.0f;
                scheduleFade(3000);
                break;
        }
    }

    /**
     * Only the bar's left edge limits x, so any touch to the right of it that falls within the
     * bar's height counts.
     */
    public boolean isInBounds(float x, float y)
    {
        if (x < (barBounds.left) || y < (barBounds.top) || y > barBounds.top + barBounds.height())
            return false;
        return true;
    }

    /**
     * Clamps to the first section above the top padding and to the last at or below the bottom
     * padding; otherwise it floors the offset divided by the slot height. With top 70, padding 20
     * and 18.5 px slots, y = 200 gives (200 - 90) / 18.5 = 5.9, so index 5.
     */
    private int getSectionIndex(float y)
    {
        if (null == sections || sections.length == 0 || y < barBounds.top+padding) return 0;
        if (y >= barBounds.top + barBounds.height()-padding) return sections.length-1;
        float sectionHeight = (barBounds.height()-2*padding)/sections.length;
        return (int)((y-barBounds.top-padding)/sectionHeight);
    }

    /**
     * Removing message 0 first keeps at most one animation step pending.
     */
    private void scheduleFade(long delay)
    {
        handler.removeMessages(0);
        handler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis()+delay);
    }
}
