package com.lemon.sweetcandy;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lemon.sweetcandy.notification.guide.CardManager;
import com.lemon.sweetcandy.ui.HealthMakeSlideView;

import java.lang.reflect.Field;

/**
 * The charging lock screen: a pager of three pages over the lock. Page 1 is the charging page;
 * swiping right to the empty page 0 unlocks (the screen closes), and page 2 is the plane's ad page,
 * built each time it is entered and reset when it is left.
 */
public class SweetCandyContainer extends Activity {
    static SweetCandyContainer current;
    ViewPager pager;
    HealthMakeSlideView mainView;
    private FrameLayout triggerPage;
    private TriggerAdPager triggerPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(LayoutIds.lock_screen_slide_layout);
        pager = (ViewPager) findViewById(SweetCandyViewIds.pager);
        mainView = (HealthMakeSlideView) View.inflate(this, com.duapps.antivirus.R.layout.lock_screen_slide_view, null);
        mainView.setUseTouchInside(false);
        triggerPage = new FrameLayout(this);
        final View[] pages = {View.inflate(this, LayoutIds.lock_screen_empty_layout, null), mainView, triggerPage};
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        useFixedDurationScroller();
        pager.setCurrentItem(1, false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPage(position);
            }
        });
        mainView.findViewById(SweetCandyViewIds.lock_screen_trigger_ad_enter_click_region)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(2, true);
                    }
                });
        CardManager.getInstance().setActivity(this);
    }

    /** Page changes made in code (the plane) take a fixed second. */
    private void useFixedDurationScroller() {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(pager, new FixedDurationScroller(this, this));
        } catch (Exception e) {
            // the pager keeps its own scroller
        }
    }

    void onPage(int position) {
        if (position == 0) {
            finish();
        } else if (position == 2) {
            mainView.stop();
            triggerPanel = new TriggerAdPager();
            triggerPanel.setListener(new Runnable() {
                @Override
                public void run() {
                    pager.setCurrentItem(1, true);
                }
            });
            triggerPage.removeAllViews();
            triggerPage.addView(triggerPanel.createView(this));
        } else {
            leaveTriggerPage();
            mainView.start();
        }
    }

    private void leaveTriggerPage() {
        if (triggerPanel != null) {
            triggerPanel.reset();
            triggerPanel = null;
            triggerPage.removeAllViews();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CardManager.getInstance().onResume();
        if (pager.getCurrentItem() == 1) {
            mainView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CardManager.getInstance().onPause();
        mainView.stop();
    }

    @Override
    public void onBackPressed() {
        // back does not unlock; the swipe does
    }

    @Override
    protected void onDestroy() {
        leaveTriggerPage();
        mainView.release();
        CardManager.getInstance().onDestroy();
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}
