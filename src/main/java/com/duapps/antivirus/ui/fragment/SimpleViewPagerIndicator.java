/*
 * A horizontal tab strip bound to a ViewPager. setTitles inflates one tab per title, and clicking
 * a tab moves the pager to that page. Pager callbacks slide a 2dp line under the tabs and dim
 * every title except the selected one. Page selection also fires the scan, action and tab-selected
 * callbacks. setTitles must run before the view is sized, because tabCount is the divisor for both
 * the line's width and its offset.
 */
package com.duapps.antivirus.ui.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.duapps.antivirus.R;
import com.duapps.antivirus.StyleableIds;

public class SimpleViewPagerIndicator extends LinearLayout
    implements ViewPager.OnPageChangeListener {
  private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private int indicatorWidth;
  private float indicatorOffset;

  private int indicatorColor;
  private int titleColor;
  private String[] titles;
  private int tabCount;
  ViewPager viewPager;
  private ScanCallback listener;
  private ActionCallback tabListener;
  private OnTabSelectedListener pageSelectedListener;

  public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Both colors come from XML attributes. The line's stroke width is 2dp converted to pixels for
    // the current display.
    TypedArray typedArray = context.obtainStyledAttributes(attrs,
        StyleableIds.SimpleViewPagerIndicator);
    // The indicator color is opaque blue by default, the title color opaque black.
    indicatorColor = typedArray.getColor(StyleableIds.SimpleViewPagerIndicator_indicatorColorInner,
        0xFF0000FF);

    titleColor = typedArray.getColor(StyleableIds.SimpleViewPagerIndicator_tabTextColor,
        0xFF000000);
    typedArray.recycle();
    indicatorPaint.setColor(indicatorColor);
    indicatorPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        2.0f,
        getResources().getDisplayMetrics()));

  }

  public SimpleViewPagerIndicator(Context context) {
    this(context, null);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Every tab gets the same share of the width: at 300px with 3 tabs, the line is 100px long.
    indicatorWidth = w / tabCount;
  }

  public void setTitles(String[] titles) {
    this.titles = titles;
    tabCount = titles.length;
    rebuildTabs();
  }

  public void setIndicatorColor(int color) {
    indicatorColor = color;
    indicatorPaint.setColor(indicatorColor);
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    canvas.save();
    // This runs after the children are drawn, so the line sits on top of them, 2px above the
    // bottom edge and shifted right by the current offset.
    canvas.translate(indicatorOffset, getHeight() - 2);
    canvas.drawLine(0, 0, indicatorWidth, 0, indicatorPaint);
    canvas.restore();
  }

  public void updateIndicator(int position, float positionOffset) {
    // Example: width 300, 3 tabs, position 1 scrolled halfway (0.5) gives 100 * 1.5 = 150px, so
    // the line sits midway between the second and third tabs.
    indicatorOffset = (getWidth() / tabCount) * (position + positionOffset);
    invalidate();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    return super.dispatchTouchEvent(ev);
  }

  private void rebuildTabs() {
    // Old tabs are removed, so calling setTitles again replaces the tabs instead of appending to
    // them.
    if (getChildCount() > 0) {
      removeAllViews();
    }
    int tabCount = titles.length;
    setWeightSum(tabCount);
    for (int i = 0; i < tabCount; ++i) {
      View tab = LayoutInflater.from(getContext()).inflate(R.layout.layout_tab_item_view, this, false);
      tab.setBackgroundResource(R.drawable.tab_background);
      TextView tv = (TextView) tab.findViewById(R.id.tabTitle);
      tv.setTextColor(titleColor);
      tv.setText(titles[i].toUpperCase());
      tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
      // The click handler reads this index back to pick the pager page; a click before
      // setViewPager throws.
      tab.setTag(i);
      tab.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (viewPager == null) {
            throw new IllegalArgumentException("ViewPager is null!");
          }
          int pos = (Integer) v.getTag();
          viewPager.setCurrentItem(pos);
        }
      });
      addView(tab);
    }
    // Marks the first tab as selected right away. For position 0, only the tab-selected callback
    // can fire.
    onPageSelected(0);
  }

  /**
   * 给指定位置的tab显示红点
   * @param position	第几个tab
   */
  public void showRedDot(int position) {
    // Positions outside the current tabs are ignored.
    if (position >= 0 && getChildCount() > position) {
      getChildAt(position).findViewById(R.id.redDot).setVisibility(View.VISIBLE);
    }
  }

  /**
   * 隐藏指定位置tab显示红点
   * @param position
   */
  public void hideRedDot(int position) {
    if (position >= 0 && getChildCount() > position) {
      getChildAt(position).findViewById(R.id.redDot).setVisibility(View.INVISIBLE);
    }
  }

  public void setViewPager(ViewPager viewPager) {
    this.viewPager = viewPager;
    // Registers through the single-listener setter, which replaces any page change listener
    // already set on the pager.
    viewPager.setOnPageChangeListener(this);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    updateIndicator(position, positionOffset);
  }

  @Override
  public void onPageScrollStateChanged(int i) {

  }

  @Override
  public void onPageSelected(int position) {
    // Position 1 triggers the scan callback and position 2 the action callback; other positions
    // trigger neither.
    if (position == 1 && listener != null) {
      listener.onScanComplete();
    } else if (position == 2 && tabListener != null) {
      tabListener.onAction();
    }
    int count = getChildCount();
    // Titles are restyled only when the position has a matching tab: the selected title becomes
    // fully opaque and the rest drop to 60% alpha.
    if (count > position) {
      for (int i = 0; i < count; ++i) {
        View v = getChildAt(i);
        TextView tv = (TextView) v.findViewById(R.id.tabTitle);
        if (i == position) {
          ViewHelper.setAlpha(tv, 1.0f);
        } else {
          ViewHelper.setAlpha(tv, 0.6f);
        }
      }
    }
    if (pageSelectedListener != null) {
      pageSelectedListener.onTabSelected(position);
    }
  }

  public void setListener(ScanCallback listener) {
    this.listener = listener;
  }

  public void setWhosListener(ActionCallback tabListener) {
    this.tabListener = tabListener;
  }

  public void setOnPageInViewPagerSelectedListener(OnTabSelectedListener listener) {
    this.pageSelectedListener = listener;
  }

  public void applyTabBackground(int color) {
    // The tab drawable is chosen by an exact match against three color resources, with the default
    // background as the fallback. Every tab gets the same drawable, and the strip itself takes the
    // given color.
    int backgroundRes = R.drawable.tab_background;
    if (getResources().getColor(R.color.main_activity_color_yellow) == color) {
      backgroundRes = R.drawable.tab_background_yellow;
    } else if(getResources().getColor(R.color.main_activity_color_red) == color) {
      backgroundRes = R.drawable.tab_background_red;
    } else if(getResources().getColor(R.color.trash_clean_center_circle_orange) == color) {
      backgroundRes = R.drawable.tab_background_orange;
    }
    for (int i = 0; i < getChildCount(); ++i) {
      getChildAt(i).setBackgroundResource(backgroundRes);
    }
    this.setBackgroundColor(color);
  }
}
