/*
 * Host-supplied factory that GridManager.getGridView calls to build the result card view.
 */
package com.baidu.grid;

import android.app.Activity;
import android.view.View;

public interface GridViewProvider {

	/**
	 * 创建view时调用
	 * @param slotID 带量位号码，传给上层业务获取View用的
	 */
	public View createView(Activity activity, String slotID);
	
}
