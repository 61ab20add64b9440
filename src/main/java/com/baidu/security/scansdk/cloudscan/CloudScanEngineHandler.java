/*
 * Relays messages posted by CloudScanEngine to its current callback on the handler's looper: what
 * 0 becomes onStart, 1 to 3 become onFinish with that status, and 4 becomes onProgress.
 */
package com.baidu.security.scansdk.cloudscan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

class CloudScanEngineHandler extends Handler {
  final CloudScanEngine engine;
  
  CloudScanEngineHandler(CloudScanEngine engine,Looper looper){
	  super(looper);
	  this.engine=engine;
  }
  
  @Override
  public void handleMessage(Message msg){
	    // The callback is read at delivery time, so one installed by setCallback also receives
	    // messages posted before it was set.
	    if(null != engine.mCallBack){
	    	switch (msg.what) {
	    	case 0://开始扫描
	    		engine.mCallBack.onStart(msg.arg1);	   
	    		break;
	    	case 1:
	    		engine.mCallBack.onFinish(1, null, msg.arg1);
	    		break;
	    	case 2:
	    		engine.mCallBack.onFinish(2, null, msg.arg1);
	    		break;
	    	case 3:   		
	    		engine.mCallBack.onFinish(3, (List)msg.obj, 200);
	    		break;			
	    	case 4:
	    		engine.mCallBack.onProgress(msg.arg1,msg.arg2);
	    		break;
	    	default:
	    		break;
    	}
    }
  }
  
}
