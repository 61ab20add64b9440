/*
 * Turns KB/s samples into averages and into display strings whose precision shrinks as the values
 * grow.
 */
package com.duapps.speedtest.measure;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * Describe: 1.总体平均速度。2.随机产生速度。3.速度格式化输出。4.速度单位转换
 */
public class SpeedFormatter {

	public static float averageSpeed(List<Float> kbpsList) {
		float kbps = 0F;
		// An empty list gives 0 without the random fallback below.
		if(kbpsList.size()  == 0){
			return kbps;
		}
		float total_kbps = 0f;
		for(float i: kbpsList){
			total_kbps += i;
		}
		total_kbps /= kbpsList.size();
		// A non-positive average becomes randomSpeed(average): an average of 0 gives a value from
		// 1 up to 11.
		if(total_kbps <= 0 ){
			total_kbps = randomSpeed(total_kbps);
		}
		return total_kbps;
	}
	
	public static float randomSpeed(float base){
		return Math.abs((float) (10 * Math.random() + base + 1));
	}
	
	private static String toKbitText(float kbytes){
		return format(8*kbytes);
	}
	
	private static String toMbitText(float kbytes){
		return format((8*kbytes) / 1024);
	}
	
	public static String format(float value) {
		if (value < 0) {
			// Negative input is replaced by a random value from 0 up to 1.
			value = (float) Math.random();
		}
		String res;
		// Precision depends on size: 3.14159 gives 3.14, 42.37 gives 42.4 and 512.6 gives 513.
		if (value >= 0 && value < 10) {
			res = new DecimalFormat("#0.00",newUsSymbols()).format(value);
		} else if (value < 100) {
			res = new DecimalFormat("#0.0",newUsSymbols()).format(value);
		} else {
			res = new DecimalFormat("#0",newUsSymbols()).format(value);
		}
		return res;
	}
	
	/**
	 * Returns 8*kBps, a kilobit value, for example 100 gives 800. It returns 0 if parsing fails.
	 */
	static float toKbpsValue(float kBps){
		float res = 0;
		try {
			res = Float.valueOf(toKbitText(kBps));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * Converts KB/s to megabits through the rounded text, e.g. 256 gives 8*256/1024 = 2.0, read
	 * back from "2.00"; a parse failure gives 0.
	 */
	static float toMbpsValue(float kBps){
		float res = 0;
		try {
			res = Float.valueOf(toMbitText(kBps));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * US symbols keep '.' as the decimal separator, so Float.valueOf can parse format's output in
	 * any device locale.
	 */
	private static DecimalFormatSymbols newUsSymbols() {
		return new DecimalFormatSymbols(Locale.US);
	}
	
}
