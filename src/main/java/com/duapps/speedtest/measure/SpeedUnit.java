package com.duapps.speedtest.measure;

import com.duapps.antivirus.R;

/**
 * Describe:网速单位、Kbp_s、Mbp_s
 */
public enum SpeedUnit {
	
	Mbps(R.string.net_test_mbps),KBps(R.string.net_test_kbps);
	
	public  int stringResId;
	SpeedUnit(int strId){
		 stringResId = strId;
	}
	
	/**
	 * Takes a KB/s value. Mbps multiplies by 8 and divides by 1024; KBps multiplies by 8. The
	 * result is rounded through format.
	 */
	public  float  convert(float value){
		float res = value;
		if(Mbps ==  this){
			res = SpeedFormatter.toMbpsValue(value);
		}else if(KBps == this){
			res = SpeedFormatter.toKbpsValue(value);
		}
		return res;
	}
	
	/**
	 * At 128 KB/s and above the Mbps scale is used, since 128*8/1024 = 1 Mbps.
	 */
	public static float convertAuto(float kbps){
		if(kbps >= 128){
			return Mbps.convert(kbps);
		}else {
			return KBps.convert(kbps);
		}
	}
	
	
	
}
