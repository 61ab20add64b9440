/*
 * Floating toggle button that expands into a stacked menu over a full-size background. Two toggle
 * views (chosen by setIsRensaZa) and the background share expanded and animating, and every click
 * is ignored while animating is true. Expanding plays a press scale on the button; when it ends,
 * the background and content are shown, the icon rotates 45 degrees while the background fades in,
 * and delayed handler messages reveal items one by one, 50ms apart. animating clears when the last
 * item's reveal ends, or at once if there are no items. Collapsing reverses the rotation and fade
 * and hides both layouts when done.
 */
package com.evsavel.duprivacylock.view;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.duapps.antivirus.R;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * 可点击弹起的FloatButton
 * 
 */
public class FloatButton extends FrameLayout {
	private Context context = null;
	FrameLayout backgroundLayout = null;
	LinearLayout contentLayout = null;
	private FrameLayout buttonLayout = null;
	private ImageView addIcon = null;

	private View rensaZaButton;

	/**
	 * Kept in insertion order; index here matches the order items are revealed.
	 */
	List<FloatMenuItemView> items = null;// MenuItem 集合
	private boolean expanded = false;// 是否是展开状态
	/**
	 * Set before any animation starts and cleared only in animation end callbacks, so it also
	 * blocks expand and collapse from re-entering.
	 */
	boolean animating = false;// 是否正处于动画状态, 处于动画状态不能响应点击.
	/**
	 * Created in initViews without an explicit Looper, so it binds to the looper of the thread
	 * that builds the view.
	 */
	Handler handler = null;
	FloatButtonListener listener = null;

	public FloatButton(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public FloatButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public void setListener(FloatButtonListener listener) {
		this.listener = listener;
	}

	public void setIsRensaZa(boolean isRensaZaShowed) {
		// Exactly one of the two toggle views is visible at a time; both have the same toggle
		// behaviour.
		rensaZaButton.setVisibility(isRensaZaShowed ? View.VISIBLE : View.INVISIBLE);
		buttonLayout.setVisibility(isRensaZaShowed ? View.INVISIBLE : View.VISIBLE);
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.float_button, this);
		// 添加展开的背景
		rensaZaButton = findViewById(R.id.fl_rensaza_button);
		backgroundLayout = (FrameLayout) findViewById(R.id.fl_background);
		backgroundLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!animating) {
					// Collapses only if expanded, but the listener is told of the background click
					// either way, as long as no animation is running.
					if (isExpanded()) {
						collapse();
					}
					if (null != listener) {
						listener.onBackgroundClick();
					}
				}
			}
		});
		contentLayout = (LinearLayout) findViewById(R.id.ll_content);
		buttonLayout = (FrameLayout) findViewById(R.id.fl_button);
		buttonLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!animating) {
					if (isExpanded()) {
						collapse();
					} else {
						expand();
					}
					if (null != listener) {
						listener.onToggle();
					}
				}
			}
		});
		rensaZaButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!animating) {
					if (isExpanded()) {
						collapse();
					} else {
						expand();
					}
					if (null != listener) {
						listener.onToggle();
					}
				}
			}
		});
		addIcon = (ImageView) findViewById(R.id.iv_add);
		items = new ArrayList<FloatMenuItemView>();
		handler = new Handler() {
			public void handleMessage(Message msg) {
				int what = msg.what;
				// 4096 is the same value as 0x00001000 used in playExpandAnimation; arg1 carries
				// the item index.
				if (4096 == what) {
					showItem(msg.arg1);
				}
			}
		};
	}

	public void addItem(int iconResId, String titleStr, final String itemTag) {
		FloatMenuItemView item = new FloatMenuItemView(context);
		item.setButtonBackground(iconResId);
		item.setTitle(titleStr);
		item.setButtonClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!animating) {
					if (null != listener) {
						listener.onItemSelected(itemTag);
					}
				}
			}
		});
		// Inserted as the first child of contentLayout while appended to items, so child order in
		// the layout runs opposite to items order.
		contentLayout.addView(item, 0);
		items.add(item);
	}

	public boolean isExpanded() {
		return expanded;
	}

	final void showItem(final int index) {
		if (index >= 0 && index < items.size()) {
			FloatMenuItemView item = items.get(index);
			if (null != item) {
				item.setVisibility(View.VISIBLE);
				com.nineoldandroids.animation.AnimatorSet itemSet = new com.nineoldandroids.animation.AnimatorSet();
				itemSet.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

					}

					@Override
					public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
						// Only the last item clears animating. With 3 items, messages fire at 0,
						// 50 and 100ms, so clicks unblock after item 2's 200ms reveal ends.
						if (index == items.size() - 1) {
							animating = false;
						}
					}

					@Override
					public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

					}

					@Override
					public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

					}
				});
				ObjectAnimator itemFade = ObjectAnimator.ofFloat(item, "alpha", new float[] { 0.0f, 1.0f });
				// Slides up from a fifth of the item's own height; the first item only fades.
				ObjectAnimator itemSlide = ObjectAnimator.ofFloat(item, "translationY", new float[] { item.getHeight() / 5, 0.0f });

				itemFade.setDuration(200);
				itemSlide.setDuration(200);
				itemSet.setDuration(200);
				if (index == 0) {
					itemSet.playTogether(itemFade);
				} else {
					itemSet.playTogether(itemFade, itemSlide);
				}
				itemSet.start();
			}
		}

	}

	/**
	 * 展开动画
	 */
	private void playExpandAnimation() {

		final com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
		set.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

			}

			@Override
			public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {

			}

			@Override
			public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

			}

			@Override
			public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

			}
		});
		ObjectAnimator iconRotation = ObjectAnimator.ofFloat(addIcon, "rotation", new float[] { 0.0f, 45.0f });
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On Lollipop and later the background is revealed as a circle from its bottom-right
			// corner out to the diagonal, e.g. radius 500 for a 300x400 background.
			Animator revealAnim = ViewAnimationUtils.createCircularReveal(backgroundLayout, backgroundLayout.getWidth(), backgroundLayout.getHeight(), 0,
					(float) Math.hypot(backgroundLayout.getWidth(), backgroundLayout.getHeight()));
			revealAnim.setInterpolator(new AccelerateInterpolator());
			revealAnim.setDuration(400);
			revealAnim.start();
		}
		ObjectAnimator backgroundFade = ObjectAnimator.ofFloat(backgroundLayout, "alpha", new float[] { 0.0f, 1.0f });

		iconRotation.setDuration(200);
		backgroundFade.setDuration(200);
		set.setDuration(200);
		set.playTogether(iconRotation, backgroundFade);

		// 按钮scaleX、scaleY动画
		com.nineoldandroids.animation.AnimatorSet buttonPressSet = new com.nineoldandroids.animation.AnimatorSet();
		buttonPressSet.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

			}

			@Override
			public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {

				// Layouts become visible only after the press finishes; items are hidden again so
				// each reappears through showItem.
				backgroundLayout.setVisibility(android.view.View.VISIBLE);
				contentLayout.setVisibility(android.view.View.VISIBLE);
				for (FloatMenuItemView item : items) {
					if (null != item) {
						item.setVisibility(android.view.View.GONE);
					}
				}
				set.start();
				for (int index = 0; index < items.size(); index++) {
					Message msg = new Message();
					msg.what = 0x00001000;
					msg.arg1 = index;
					handler.sendMessageDelayed(msg, 50 * index);
				}
				// With no items no message is sent, so this is the only place animating clears in
				// that case.
				if (items.isEmpty()) {
					animating = false;
				}

			}

			@Override
			public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

			}

			@Override
			public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

			}
		});
		// Press effect: the button shrinks to 80% and back within 200ms, and the menu reveal
		// starts from this set's end callback.
		ObjectAnimator buttonScaleX = ObjectAnimator.ofFloat(buttonLayout, "scaleX", new float[] { 1.0f, 0.8f, 1.0f });
		ObjectAnimator buttonScaleY = ObjectAnimator.ofFloat(buttonLayout, "scaleY", new float[] { 1.0f, 0.8f, 1.0f });
		buttonScaleX.setDuration(200);
		buttonScaleY.setDuration(200);
		buttonPressSet.setDuration(200);
		buttonPressSet.playTogether(buttonScaleX, buttonScaleY);
		buttonPressSet.start();
	}

	public void expand() {
		if (!this.expanded && !animating) {
			View rensaZaButton = this.rensaZaButton;
			rensaZaButton.setBackgroundResource(R.drawable.rensaza_bottom_close_btn);
			// Flags change before the animations start, so clicks that arrive during them are
			// ignored.
			this.expanded = true;
			this.animating = true;
			playExpandAnimation();
		}
	}

	/**
	 * 折叠动画
	 */
	public void collapse() {
		if (this.expanded && !animating) {
			View rensaZaButton = this.rensaZaButton;
			rensaZaButton.setBackgroundResource(R.drawable.rensaza_bottom_btn);
			this.expanded = false;
			this.animating = true;
			final com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
			set.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

				}

				@Override
				public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
					backgroundLayout.setVisibility(android.view.View.GONE);
					contentLayout.setVisibility(android.view.View.GONE);
					animating = false;
				}

				@Override
				public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

				}

				@Override
				public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

				}
			});

			ObjectAnimator iconRotation = ObjectAnimator.ofFloat(addIcon, "rotation", new float[] { 45.0f, 0.0f });
			ObjectAnimator backgroundFade = ObjectAnimator.ofFloat(backgroundLayout, "alpha", new float[] { 1.0f, 0.0f });
			iconRotation.setDuration(200);
			backgroundFade.setDuration(200);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// Reverses the expand reveal: the circle shrinks from full diagonal to 0, centred
				// on the top-left corner.
				Animator revealAnim = ViewAnimationUtils.createCircularReveal(backgroundLayout, 0, 0,
						(float) Math.hypot(backgroundLayout.getWidth(), backgroundLayout.getHeight()), 0);
				revealAnim.setInterpolator(new AccelerateInterpolator());
				revealAnim.setDuration(400);
				revealAnim.start();
			}
			set.setDuration(200);
			set.playTogether(iconRotation, backgroundFade);
			set.start();
		}
	}

}
