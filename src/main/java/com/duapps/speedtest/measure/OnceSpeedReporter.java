/*
 * Each forwarded call goes to the SpeedCallback passed to the constructor; onDone is dropped
 * because SpeedCallback has no such event.
 */
package com.duapps.speedtest.measure;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 
 * 开始只报告一次，速度或错误结果也只报告一次，进度每次都转发。
 * 
 */
public class OnceSpeedReporter implements SpeedReportListener {

	private AtomicBoolean startedFlag = new AtomicBoolean(false);
	/**
	 * Shared by onSpeed and onError, so whichever arrives first blocks both; setReported can clear
	 * it to let one more result through.
	 */
	private AtomicBoolean reportedFlag = new AtomicBoolean(false);
	private SpeedCallback delegate;

	public OnceSpeedReporter(SpeedCallback processor) {
		this.delegate = processor;
	}

	@Override
	public void onStart() {
		// compareAndSet stops two threads calling at the same moment from both forwarding.
		if(startedFlag.compareAndSet(false, true)){
			delegate.onStart();
		}
	}

	@Override
	public void onDone() {
		// do nothing
	}

	
	@Override
	public void onSpeed(float kbps) {
		if(reportedFlag.compareAndSet(false, true)){
			delegate.onSpeed(kbps);
		}
	}
	
	@Override
	public void onProgress(float progress, float speed) {
		delegate.onProgress(progress, speed);
	}

	@Override
	public void onError(String err) {
		if(reportedFlag.compareAndSet(false, true)){
			delegate.onError(err);
		}

	}

	@Override
	public void setReported(boolean reported) {
		reportedFlag.set(reported);
	}

}
