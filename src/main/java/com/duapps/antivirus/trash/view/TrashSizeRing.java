/*
 * Steps an integer level toward a requested value on a timer, and maps a trash size in bytes to
 * one of five color tiers. animateTo starts a run when idle, or keeps one pending target while
 * busy. Each Handler message moves currentLevel one step, reports it to the LevelListener and, on
 * arrival, chains into the pending target. reset cancels pending messages and both targets. Color
 * lookups read static fields that are loaded from app resources on first use.
 */
package com.duapps.antivirus.trash.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.nineoldandroids.animation.IntEvaluator;

public class TrashSizeRing {

	/**
	 * The listener may be null; the handler checks before notifying.
	 */
	public TrashSizeRing(int initLevel, LevelListener listener) {
		super();
		this.currentLevel = initLevel;
		this.listener = listener;
	}

	/**
	 * Integer.MIN_VALUE means the colors are not loaded yet; loadColors assigns this field last.
	 */
	private static int blueBackground = Integer.MIN_VALUE;
	private static int greenBackground;
	private static int yellowBackground;
	private static int orangeBackground;
	private static int redBackground;

	private static int blueShader;
	private static int greenShader;
	private static int yellowShader;
	private static int orangeShader;
	private static int redShader;

	private static int blueInnerCircle;
	private static int greenInnerCircle;
	private static int yellowInnerCircle;
	private static int orangeInnerCircle;
	private static int redInnerCircle;

	private static void loadColors() {
		Context context = AntivirusApp.getInstance();
		Resources r = context.getResources();
		redBackground = r.getColor(R.color.common_background_red);
		redShader = r.getColor(R.color.shader_red);
		redInnerCircle = r.getColor(R.color.inner_circle_red);

		orangeBackground = r.getColor(R.color.common_background_orange);
		orangeShader = r.getColor(R.color.shader_orange);
		orangeInnerCircle = r.getColor(R.color.inner_circle_orange);

		yellowBackground = r.getColor(R.color.common_background_yellow);
		yellowShader = r.getColor(R.color.shader_yellow);
		yellowInnerCircle = r.getColor(R.color.inner_circle_yellow);

		greenBackground = r.getColor(R.color.common_background_green);
		greenShader = r.getColor(R.color.shader_green);
		greenInnerCircle = r.getColor(R.color.inner_circle_green);

		blueBackground = r.getColor(R.color.common_background_blue);
		blueShader = r.getColor(R.color.shader_blue);
		blueInnerCircle = r.getColor(R.color.inner_circle_blue);
	}

	LevelListener listener;

	/**
	 * Integer.MIN_VALUE means no run is active, which decides whether animateTo starts a run or
	 * queues the request.
	 */
	int targetLevel = Integer.MIN_VALUE;
	/**
	 * 缓存需要动画表现的 level
	 */
	int queuedLevel = Integer.MIN_VALUE;

	/**
	 * 当前显示的 level
	 */
	int currentLevel;

	/**
	 * type: 1 背景色, 2 阴影色, 3 内圈色
	 */
	public static int colorForSize(final Context context, long totalTrashSize,
			int type) {
		// Type values other than 1, 2 or 3 return 0.
		int result = 0;
		if (blueBackground == Integer.MIN_VALUE) {
			loadColors();
		}
		// Tiers are checked from the top in binary megabytes: 200 MiB and up is red, then 150, 100
		// and 50 for orange, yellow and green, and anything smaller is blue. For example, 120 MiB
		// is 125829120 bytes, which is under 157286400, so it is yellow.
		if (totalTrashSize >= 200 * 1024 * 1024L) {
			// red
			switch (type) {
			case 1:
				result = redBackground;
				break;
			case 2:
				result = redShader;
				break;
			case 3:
				result = redInnerCircle;
				break;
			}
		} else if (totalTrashSize >= 150 * 1024 * 1024L) {
			// orange
			switch (type) {
			case 1:
				result = orangeBackground;
				break;
			case 2:
				result = orangeShader;
				break;
			case 3:
				result = orangeInnerCircle;
				break;
			}
		} else if (totalTrashSize >= 100 * 1024 * 1024L) {
			// yellow
			switch (type) {
			case 1:
				result = yellowBackground;
				break;
			case 2:
				result = yellowShader;
				break;
			case 3:
				result = yellowInnerCircle;
				break;
			}
		} else if (totalTrashSize >= 50 * 1024 * 1024L) {
			// green
			switch (type) {
			case 1:
				result = greenBackground;
				break;
			case 2:
				result = greenShader;
				break;
			case 3:
				result = greenInnerCircle;
				break;
			}
		} else {
			// blue
			switch (type) {
			case 1:
				result = blueBackground;
				break;
			case 2:
				result = blueShader;
				break;
			case 3:
				result = blueInnerCircle;
				break;
			}
		}
		return result;
	}

	public void reset(int currentLevel) {
		// Dropping queued messages stops an old run from stepping away from the new level; the
		// listener is not notified of the jump.
		handler.removeMessages(CHANGE_LEVEL);
		this.currentLevel = currentLevel;
		targetLevel = Integer.MIN_VALUE;
		queuedLevel = Integer.MIN_VALUE;
	}

	long lastChangeTime = 0;

	public void animateTo(int level) {
		if (level != currentLevel) {
			// While a run is busy only the latest request is kept, so asking for 60 and then 80
			// leaves 80 queued.
			if (targetLevel == Integer.MIN_VALUE) {
				lastChangeTime = System.currentTimeMillis();
				targetLevel = level;
				queuedLevel = Integer.MIN_VALUE;
				handler.sendEmptyMessage(CHANGE_LEVEL);
			} else {
				// 动画进行中，先缓存目标
				queuedLevel = level;
			}
		}
	}

	/**
	 * The Handler is bound to the Looper of the thread that constructs this object, so steps and
	 * listener calls run on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == CHANGE_LEVEL) {
				// The step is 2% of the current level, with a minimum of 1: from 120 it moves 2,
				// and from 30 it moves 1.
				int step = currentLevel / 50;
				step = Math.max(step, 1);

				if (currentLevel < targetLevel) {
					currentLevel += step;
					// Any overshoot is clamped to the target, then a pending target is posted at
					// once or the run ends.
					if (currentLevel >= targetLevel) {
						currentLevel = targetLevel;
						if (queuedLevel != Integer.MIN_VALUE) {
							targetLevel = queuedLevel;
							queuedLevel = Integer.MIN_VALUE;
							// 上一次动画还未播放完，请更新动画目标
							sendEmptyMessage(CHANGE_LEVEL);
						} else {
							targetLevel = Integer.MIN_VALUE;
						}
					} else {
						// The delay is 76 ms (1000/13) plus the time since lastChangeTime, so a
						// run that began 200 ms ago waits 276 ms.
						sendEmptyMessageDelayed(CHANGE_LEVEL,
								System.currentTimeMillis() - lastChangeTime
										+ DateUtils.SECOND_IN_MILLIS / 13);
					}
				} else if (currentLevel > targetLevel) {
					currentLevel -= step;
					if (currentLevel <= targetLevel) {
						currentLevel = targetLevel;
						if (queuedLevel != Integer.MIN_VALUE) {
							targetLevel = queuedLevel;
							queuedLevel = Integer.MIN_VALUE;
							// 上一次动画还未播放完，请更新动画目标
							sendEmptyMessage(CHANGE_LEVEL);
						} else {
							targetLevel = Integer.MIN_VALUE;
						}
					} else {
						sendEmptyMessageDelayed(CHANGE_LEVEL,
								System.currentTimeMillis() - lastChangeTime
										+ DateUtils.SECOND_IN_MILLIS / 13);
					}
				} else {
					// The level is already at the target, so the pending level is promoted, or the
					// ring goes idle if there is none.
					targetLevel = queuedLevel;
					queuedLevel = Integer.MIN_VALUE;
					if (targetLevel != Integer.MIN_VALUE) {
						sendEmptyMessage(CHANGE_LEVEL);
					}
				}
				// This runs after every message, so observers see each intermediate value and the
				// final one.
				if (null != listener) {
					listener.onLevelChanged(currentLevel);
				}
			}
		}
	};
	IntEvaluator animator = new IntEvaluator();

	private static final int CHANGE_LEVEL = 0;
}
