/*
 * Result screen layout that holds a ListView of cards, a header view on top and an icon below the
 * list. setHeaderView needs to run before an adapter is attached. It adds the header to the list
 * and supplies the header views used by the title setters and the header animation. Attaching an
 * adapter starts the list animation from CardAnimations, forwards its start, end and completion to
 * a CardActionListener, and plays the header animation on completion. The icon below the list is
 * visible only while the list content ends above it, and this is rechecked whenever the adapter's
 * data changes.
 */
package com.duapps.antivirus.card.ui;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.card.animation.AnimationCallback;
import com.duapps.antivirus.card.animation.CardAnimations;
import com.duapps.antivirus.handler.DisplayUtils;

public class ResultCardLayout extends RelativeLayout {
    private Context context;
    private View headerView;
    private View resultCardView;
    private View slideArrow;
    ImageView iconImage;
    ListView listView;
    TextView headTitle;
    TextView headContentTitle;

    private ImageView headPortrait;

    public ResultCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout is inflated into this view itself, so its children are found with
        // findViewById on this layout.
        View.inflate(context, R.layout.result_card_view, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views are looked up only after inflation has finished.
        initViews();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.card_list_view);
        listView.setVerticalFadingEdgeEnabled(false);
        // Vertical fading is turned off, so the fading edge length set here has no visible effect
        // unless fading is turned back on.
        listView.setFadingEdgeLength((int) getResources().getDimension(R.dimen.list_fading_edge));
        slideArrow = (View) findViewById(R.id.slide_arrow);
        iconImage = (ImageView) findViewById(R.id.image_icon);
    }

    public void setHeaderView(View view) {
        // A null view is ignored. If no header was set before, the header fields stay unset, so
        // the title setters, hideHeadViews and playHeadAnimation do nothing.
        if (view != null) {
            headerView = view;
            resultCardView = headerView.findViewById(R.id.result_card_view);
            headTitle = (TextView) headerView.findViewById(R.id.resultcard_header_title);
            headContentTitle = (TextView) headerView.findViewById(R.id.resultcard_header_bottom);
            headPortrait = (ImageView) headerView.findViewById(R.id.resultcard_header_portrait);
            // On older Android versions, ListView header views must be added before setAdapter, so
            // call this method before setAdapterWithCallback.
            listView.addHeaderView(headerView);
        }
    }

    public void showIcon() {
        // The icon stays hidden on low-density screens.
        if (iconImage != null && !DisplayUtils.isLowDpi()) {
            iconImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 卡片上划，并刷新显示新的卡片内容
     */
    public void setCardAdapterWithAnim(final CardAdapter adpater) {
        // This behaves like setAdapterWithCallback with no listener. The list animation still
        // runs.
        setAdapterWithCallback(adpater, null);
    }

    public void setAdapterWithCallback(final CardAdapter adapter, final CardActionListener listener) {
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(adapter);
        // A new observer is registered on each call, so the icon check runs again after every data
        // change of this adapter.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                updateIconVisibility();
            }
        });
        // The callbacks map as follows: onStart calls onCardShown, onEnd calls onCardHidden, and
        // onComplete clears the list animation, calls onCardRefresh and then plays the header
        // animation. All listener calls are skipped when the listener is null.
        CardAnimations.animateList(listView, headerView, new AnimationCallback() {
            @Override
            public void onEnd() {
                if (listener != null) {
                    listener.onCardHidden();
                }
            }

            @Override
            public void onComplete() {
                listView.clearAnimation();
                if (listener != null) {
                    listener.onCardRefresh();
                }
                playHeadAnimation();
            }

            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onCardShown();
                }
            }

        });
        // The icon is also checked once right away, because the observer only fires on later data
        // changes.
        updateIconVisibility();
    }

    final void updateIconVisibility() {
        // The check is posted so that it runs after the list has laid out its children. Before
        // layout, the child bottoms and the icon's top would not reflect the new adapter.
        listView.post(new Runnable() {
            @Override
            public void run() {
                int itemCount = listView.getChildCount();
                // Only visible children count, and with none, lastBottom is 0. For example, a last
                // child bottom of 600 with an icon top of 700 shows the icon, while a bottom of
                // 800 makes it INVISIBLE, which keeps its space in the layout.
                int lastBottom = itemCount > 0 ? listView.getChildAt(itemCount - 1).getBottom() : 0;
                if (lastBottom < iconImage.getTop()) {
                    iconImage.setVisibility(View.VISIBLE);
                } else {
                    iconImage.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    final void playHeadAnimation() {
        if (headPortrait != null && resultCardView != null) {
            // The header titles become visible when the card animation starts, not when it ends.
            CardAnimations.animateCards(headPortrait, resultCardView, 200,
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            headTitle.setVisibility(View.VISIBLE);
                            headContentTitle.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                        }

                    });

        }
    }

    /**
     * Hides the portrait and the title but leaves headContentTitle as it is. INVISIBLE keeps their
     * space, so the header does not change height.
     */
    public void hideHeadViews() {
        if (headPortrait != null) {
            headPortrait.setVisibility(View.INVISIBLE);
        }
        if (headTitle != null) {
            headTitle.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each title setter also makes its view visible, which undoes hideHeadViews for that view.
     * Without a header, the setters do nothing.
     */
    public void setHeadTitle(Spanned title) {
        if (headTitle != null) {
            headTitle.setVisibility(View.VISIBLE);
            headTitle.setText(title);
        }
    }

    public void setHeadTitle(String title) {
        if (headTitle != null) {
            headTitle.setVisibility(View.VISIBLE);
            headTitle.setText(title);
        }
    }

    public void setHeadContentTitle(Spanned title) {
        if (headContentTitle != null) {
            headContentTitle.setVisibility(View.VISIBLE);
            headContentTitle.setText(title);
        }
    }

    public void setHeadContentTitle(String title) {
        if (headContentTitle != null) {
            headContentTitle.setVisibility(View.VISIBLE);
            headContentTitle.setText(title);
        }
    }

}
