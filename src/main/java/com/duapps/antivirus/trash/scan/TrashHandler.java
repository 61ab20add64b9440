/*
 * Base for scan handlers. It holds the context and the categories to scan, and adds found items to
 * the subclass's result. It turns the progress steps that scanners report through updateProgress
 * into a smoothed display percentage sent to every listener. Scanners call onItemScanned as each
 * category finishes; when that count equals the subclass's getTotal, finish sends onScanEnd and
 * empties the listener list. cancel sets a flag that turns later progress and completion calls
 * into no-ops.
 */
package com.duapps.antivirus.trash.scan;

import android.content.Context;

import com.duapps.antivirus.trash.util.FileSizeCalc;
import com.duapps.antivirus.trash.model.TrashCategory;
import com.duapps.antivirus.trash.model.TrashItemCollection;
import com.duapps.antivirus.trash.model.item.TrashFile;

import java.util.List;

/**
 * 基本类：所有扫描的入口
 * 
 */
public abstract class TrashHandler {
	protected Context context;
	protected TrashCategory[] types;
	private int progress = 0;
	private int displayProgress = 0;
	private int stepLimit;
	private int idleTimes = 0;
	private String[] storagePaths;
	private int scannedCount = 0;
	protected boolean cancelled = false;

	protected String[] getStoragePaths(){
		if(storagePaths == null){
			// Looked up once and cached for the life of the handler.
			storagePaths = FileSizeCalc.getStoragePaths(context);
		}
		return storagePaths;
	}
	
	protected abstract int getTotal() ;

	/** Adds a found item to the result under its category. */
	public void addItem(TrashCategory category, TrashFile item) {
		getResult().addItem(category, item);
	}

	protected abstract void addListener(ScanListener listener);

	public abstract TrashItemCollection getResult();

	protected abstract List<ScanListener> getListeners();

	public TrashHandler(Context context, TrashCategory[] types) {
		this.context = context;
		this.types = types;
	}

	/**
	 * 更新进度，为了让扫描的时候进度条有进度动画，这里做了进度优化：
	 * 1.显示进度低于70%时，连续1000次没有实际进度，进度条会自增1；
	 * 2.显示进度低于85%时，这个次数为2000次；
	 * 3.显示进度达到92%后不再自增，否则显示进度跟随实际进度。
	 * @param delta 本次增加的实际进度
	 * @param filePath 当前扫描的文件路径
	 */
	protected void updateProgress(int delta, String filePath) {
		// After cancel, progress is neither counted nor sent.
		if (cancelled) {
			return;
		}
		progress += delta;
		if (progress > 100) {
			progress = 100;
		}
		// idleTimes counts consecutive calls that added no real progress.
		if (delta == 0) {
			idleTimes++;
		} else {
			idleTimes = 0;
		}
		// Once the display reaches 85, stepLimit keeps its last value of 2000.
		if(displayProgress < 70 ){
			stepLimit = 1000;
		}else if(displayProgress < 85){
			stepLimit = 2000;
		}
		//当进度长时间没有更新，并且显示进度小于92%时，则进度条自增；
		if(idleTimes > stepLimit && displayProgress < 92){
			idleTimes = 0;
			displayProgress++;
		}else if(displayProgress < progress){
			displayProgress = progress;
		}
		if (displayProgress > 100) {
			displayProgress = 100;
		}

		if (getListeners() != null) {
			for (ScanListener listener : getListeners()) {
				if (listener != null) {
					listener.onPathScanned(filePath, displayProgress, getResult().getTotalSize());
				}
			}
		}
	}

	private void reset() {
		progress = 0;
		displayProgress = 0;
		idleTimes = 0;
		scannedCount = 0;
		cancelled = false;
	}

	/**
	 * 通知扫描开始，并重置进度
	 */
	protected void notifyScanStarted() {
		if (getListeners() != null) {
			for (ScanListener listener : getListeners()) {
				if (listener != null) {
					listener.onScanStart();
				}
			}
		}

		// Counters are reset after listeners are told the scan started.
		reset();
	}

	protected void onItemScanned(TrashCategory type, long totalSize) {
		if (cancelled){
			return;
		}

		scannedCount++;
		if (getListeners() != null) {
			for (ScanListener listener : getListeners()) {
				if (listener != null) {
					listener.onCategorySize(type, totalSize);
				}
			}
			
			// This is an exact match, so the last expected category to report triggers finish
			// once.
			if (scannedCount == getTotal()) {
				finish();
			}
		}
	}

	protected void finish() {
		if (getListeners()!= null) {
			for (ScanListener listener : getListeners()) {
				if (listener != null) {
					listener.onScanEnd();
				}
			}
			// Emptying the list means any later progress or end events reach no listener.
			getListeners().clear();
		}
	}

	protected void cancel() {
		cancelled = true;
		if (getListeners()!= null) {
			for (ScanListener listener : getListeners()) {
				if (listener != null) {
					listener.onScanAborted();
				}
			}
			// Listeners get onScanAborted and are then dropped.
			getListeners().clear();
		}
	}

}
