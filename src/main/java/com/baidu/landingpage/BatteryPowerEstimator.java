/*
 * Estimates a power figure from battery charge, screen brightness and a random factor that is
 * fixed when the object is built. estimatePower multiplies the three factors with the constant
 * 16620.0. Both step factors come from integer percentages sorted into buckets. Example: level 45
 * of scale 100 gives 0.55, brightness 128 gives 0.85, and a randomFactor of 90 gives 0.9 × 0.55 ×
 * 0.85 × 16620 ≈ 6993.
 */
package com.baidu.landingpage;

import android.content.ContentResolver;
import android.provider.Settings;

import java.util.Random;

public class BatteryPowerEstimator {

	private int level = 0;
	private int scale = 0;
	private float randomFactor = 0;
	
	public BatteryPowerEstimator(int level, int scale) {
		this.level = level;
		this.scale = scale;
		// nextInt(15) yields 0 to 14, so randomFactor lies between 85 and 99, and each instance
		// scales its result by 0.85 to 0.99.
		randomFactor = 85 + new Random().nextInt(15);
	}
	
	public double estimatePower(ContentResolver resolver) {
		float levelFactor = getLevelFactor();
		float brightnessFactor = getBrightnessFactor(resolver);
		return randomFactor / 100.0f * levelFactor * brightnessFactor * 16620.0;
	}
	
	private float getLevelFactor() {
		int levelInPercent = 0;
		// A zero scale leaves the percent at 0, so the lowest bucket, 0.15, applies; division
		// truncates, so 45.9% counts as 45.
		if (scale != 0) {
			levelInPercent = level * 100 / scale;
		}
		if (levelInPercent <= 10) {
			return 0.15f;
		} else if (levelInPercent <= 20) {
			return 0.25f;
		} else if (levelInPercent <= 30) {
			return 0.35f;
		} else if (levelInPercent <= 40) {
			return 0.45f;
		} else if (levelInPercent <= 50) {
			return 0.55f;
		} else if (levelInPercent <= 60) {
			return 0.65f;
		} else if (levelInPercent <= 70) {
			return 0.75f;
		} else if (levelInPercent <= 80) {
			return 0.85f;
		} else if (levelInPercent <= 90) {
			return 0.95f;
		} else {
			return 1.0f;
		}
	}
	
	private float getBrightnessFactor(ContentResolver resolver) {
		// A missing setting reads as 0, which gives 0.75; the divisor assumes brightness runs from
		// 0 to 255.
		int brightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 0);
		int brightnessInPercent = brightness * 100 / 255;
		if (brightnessInPercent <= 20) {
			return 0.75f;
		} else if (brightnessInPercent <= 40) {
			return 0.8f;
		} else if (brightnessInPercent <= 60) {
			return 0.85f;
		} else if (brightnessInPercent <= 80) {
			return 0.95f;
		} else {
			return 1.0f;
		}
	}
}
