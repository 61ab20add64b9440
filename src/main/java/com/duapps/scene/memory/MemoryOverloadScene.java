/*
 * Decides whether to warn about high memory use, and posts a notification when usage is too high.
 * The constructor loads the scene policy and falls back to defaults. isSceneAvailable gates the
 * scene. checkMemory reads the usage percentage into a field and, at or above the threshold, calls
 * postNotification, which reads that same field to fill in the notification text.
 */
package com.duapps.scene.memory;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;

import com.duapps.utils.PackageInstallChecker;
import com.duapps.scene.DrawableResources;
import com.duapps.scene.MemoryUsage;
import com.duapps.scene.NotifyStrings;
import com.duapps.scene.SceneEventType;
import com.duapps.scene.SceneManager;
import com.duapps.scene.SceneProcessor;
import com.duapps.scene.SceneSdk;
import com.duapps.scene.ScenePolicy;

/**
 * 后台运行
 * 
 *
 */
public class MemoryOverloadScene extends SceneBase {
	/**
	 * Last percentage read by checkMemory. postNotification formats this value, so it is 0 until
	 * checkMemory has run at least once.
	 */
	private int memoryPercent;

	public MemoryOverloadScene() {
		policy = SceneManager.getScenePolicy(SceneSdk.getContext(),
				SceneEventType.BG_MEM_OVERLOAD);
		// With no stored policy the scene is switched off, with interval 6, threshold 65 percent
		// and no install check.
		if (policy == null) {
			policy = new ScenePolicy();
			policy.switchOn = false;
			policy.interval = 6;
			policy.threshold = 65;
			policy.installEnable = false;
		}

		// A stored value of -1 means unset; interval and threshold then take the same defaults as
		// a missing policy.
		if (policy.interval == -1) {
			policy.interval = 6;
		}
		if (policy.threshold == -1) {
			policy.threshold = 65;
		}
	}

	@Override
	public boolean isSceneAvailable(Context context) {

		if (!policy.switchOn) {
			if (debugEnabled) {
				log("配置开关为关，场景无效");
			}
			return false;
		}

		// The install check applies only when the policy enables it; if the named package is
		// present, the scene is suppressed.
		if (policy.installEnable && PackageInstallChecker
				.isInstalled(context, "com.daldato.optimizer.duplay")) {
			if (debugEnabled) {
				log("booster 已经安装，场景无效");
			}
			return false;
		}
		return true;
	}

	@Override
	public void checkMemory(Context context, Bundle bundleData) {
		memoryPercent = MemoryUsage.getPercent();
		// The comparison is inclusive: with threshold 65, a reading of 65 posts the notification
		// and 64 does not.
		if (memoryPercent >= policy.threshold) {
			postNotification(context, bundleData);
		}
		if (debugEnabled) {
			log("应用内存占用百分比：" + memoryPercent + ",配置百分比：" + policy.threshold
					+ ",能否展示：" + (memoryPercent >= policy.threshold));
		}
	}

	@Override
	public void postNotification(Context context, Bundle bundleData) {
		SceneNotification sceneNotification = new SceneNotification();
		sceneNotification.priority = 1;
		sceneNotification.sceneType = getSceneType();
		sceneNotification.title = Html.fromHtml(String.format(
				context.getString(NotifyStrings.total_memory_tickertext),
				memoryPercent));
		sceneNotification.notifyIcon = DrawableResources.ds_ic_notify_scene_ramlow;
		sceneNotification.largeIcon = DrawableResources.ds_ic_scene_ramlow;
		// Formats with the device locale; a percent of 72 gives "72%", because %% emits a literal
		// percent sign.
		sceneNotification.content = String.format(
				context.getResources().getConfiguration().locale, "%1$d%%",
				memoryPercent);
		sceneNotification.contentTitle = Html.fromHtml(String
				.format(context.getString(NotifyStrings.total_memory_tickertext),
						memoryPercent));
		sceneNotification.actionText = context.getResources()
				.getString(NotifyStrings.battery_low_btn);
		Notification notification = NotificationFactory
				.build(context, sceneNotification);
		// Hands the built notification to the shared processor, tagged with this scene's type.
		SceneProcessor.getInstance().showNotification(getSceneType(),
				notification);
	}
	
	@Override
	public SceneEventType getSceneType(){
		return SceneEventType.BG_MEM_OVERLOAD;
	}

}
