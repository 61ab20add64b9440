/*
 * Callbacks for one ad load: its start, a parsed AdList, or an error text.
 */
package com.baidu.common.download;

public interface AdLoadListener {
	public abstract void onStart();
	public abstract void onSuccess(int type, AdList list);
	public abstract void onError(int type, String error);
}
