package com.duapps.antivirus.security.antivirus.scanner;

/**
 * 扫描任务基类，添加了listener和cancel标志
 * 
 */
public abstract class BaseScanTask implements CategoryScanTask {
	/**
	 * Set through setType and read by the converters as the result type.
	 */
	int type;
	boolean cancelled;
	TaskListener listener;

	@Override
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	/**
	 * Cancelling reports onTaskCancelled right away; subclasses may override this.
	 */
	@Override
	public void cancel() {
		this.cancelled = true;
		if (listener != null) {
			listener.onTaskCancelled(this);
		}
	}
}
