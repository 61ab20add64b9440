/*
 * Holds the settings GridManager.init copies into its static state, and checks them with isValid,
 * which in debug mode throws on a fatal gap and logs each zero slot.
 */
package com.baidu.grid;

import android.content.Context;

import com.baidu.scenery.helper.SceneryLog;

public class GridConfig {

    private static final String TAG = "SDKGrid";

    public final Context context;

    public String scene = "a";

    public boolean debug = false;
    
    public int slotId1 = 0;
    public int slotId2 = 0;
    public int notifySlotId = 0;
    
    public String environment = "prod";
    public GridViewProvider viewProvider;
    
    public GridConfig(Context context, boolean debug) {
        this.context = context;
        this.debug = debug;

    }

    /**
     * False without a context, without both slots, or without a view provider; a single zero slot
     * still passes. Example: slotId1=5, slotId2=0, provider set gives true and, in debug, logs the
     * second slot as empty.
     */
    public boolean isValid() {
        if (context == null) {
            return false;
        }
        if(slotId1 == 0 && slotId2 == 0){
			if(debug)
				throw new IllegalStateException("宫格带量两个带量位sid均为空");
			return false;
        }
        if (viewProvider == null) {
            if (debug) {
                throw new IllegalStateException("宫格带量详情页title没有设置");
            }
            return false;
        }
        if(slotId1 == 0){
        	if(debug)
        		SceneryLog.debug(TAG,"宫格带量第一个带量位sid为空");
        }
        if(slotId2 == 0){
        	if(debug)
        		SceneryLog.debug(TAG,"宫格带量第二个带量位sid为空");
        }
        if(notifySlotId == 0){
        	if(debug)
        		SceneryLog.debug(TAG,"通知栏带量位sid为空");
        }
        return true;
    }

}
