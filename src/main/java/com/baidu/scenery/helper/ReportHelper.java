/*
 * Sends analytics events to ReportClient and, for most kinds, to MobulaReporter as well, stamping
 * each with the SDK's current sid from SceneryConfig. Show, show-extra, click, install and
 * uninstall events always go to both. Ad and trash events reach MobulaReporter only depending on
 * pkg, and plain JSON and numeric events go only to ReportClient.
 */
package com.baidu.scenery.helper;

import android.content.Context;

import com.baidu.scenery.SceneryConfig;

import org.json.JSONObject;

public class ReportHelper {
	
	public static void reportEvent(Context context, String key, JSONObject eventJson) {
    	ReportClient.getInstance(context).reportJson(key, eventJson);
	}
	
	//using pasta report
    public static void reportEvent(Context context, String key, String contentKey, Number value) {
    	
        // The log string is built only when logging is on, so disabled logging costs no
        // concatenation.
        if (SceneryLog.isEnabled()) {
	    	SceneryLog.debug("ReportHelper", 
	    			"reportEvent(Pasta) :"
	    			+ "key = " + key 
	    			+ ",contentKey = " + contentKey
	    			+ ",contentValue = " + value);
        }
    	
    	ReportClient.getInstance(context).reportNumber(key, contentKey, value);
    }
    
    public static void reportAdEvent(String key, String pkg, String cpack, Context context) {
    	// sid is read on each call, so a change in SceneryConfig applies to the next event.
    	int sid = SceneryConfig.getSid();
    	// A null context falls back to the one held by SceneryConfig.
    	if (context == null) {
    		context = SceneryConfig.getContext();
    	}
    	
    	ReportClient.getInstance(context).reportAd(key, pkg, sid, cpack);
    	
    	// Only this one pkg value also goes to MobulaReporter, and then without a package
    	// argument.
    	if("s_g_u_p_v_ad_d".equals(pkg)){
    		MobulaReporter.report(context, key, sid, cpack, null);
    	}
    }
    
    public static void reportShow(Context context, String key, String cpack, String pkg) {
    	int sid = SceneryConfig.getSid();
    	// The sid is sent as cid2 to both reporters.
    	int cid2 = sid;
    
    	if (SceneryLog.isEnabled()) {
	    	SceneryLog.debug("ReportHelper", 
	    			"reportShow(Pasta and Mobula) :"
	    			+ "pkg = " + key 
	    			+ ",entry = " + cpack
	    			+ ",sid = " + sid);
    	}
        
        ReportClient.getInstance(context).reportShow(key, cid2, cpack, pkg);
        MobulaReporter.report(context, key, cid2, cpack, pkg);
    }
    
    public static void reportShowExtra(Context context, String key, String params, String cpack, String pkg){
    	int sid = SceneryConfig.getSid();
    	int cid2 = sid;
        ReportClient.getInstance(context).reportShowExtra(key, cid2, params, cpack, pkg);
        MobulaReporter.report(context, key, cid2, cpack, pkg);
    }
    
    public static void reportClick(Context context, String key, String cpack, String pkg) {
    	int sid = SceneryConfig.getSid();
    	int cid2 = sid;
    	
    	if (SceneryLog.isEnabled()) {
	    	SceneryLog.debug("ReportHelper", 
	    			"reportClick(Pasta and Mobula) :"
	    			+ "pkg = " + key 
	    			+ ",entry = " + cpack
	    			+ ",sid = " + sid);
    	}
        
        ReportClient.getInstance(context).reportClick(key, cid2, cpack, pkg);
        MobulaReporter.reportClick(context, key, cid2, cpack, pkg);
    }
    
    
    public static void reportTrash(String key, String pkg, String cpack, Context context) {
    	int sid = SceneryConfig.getSid();
    	ReportClient.getInstance(context).reportTrash(key, pkg, sid, cpack);
    	
    	
    	// The reverse of reportAdEvent: every pkg except this value also goes to MobulaReporter,
    	// through its click call.
    	if(!"s_g_u_p_v_trash_d".equals(pkg)){
    		MobulaReporter.reportClick(context, key, sid, cpack, null);
    	}
    }
    
    public static void reportInstall(Context context, String key, String cpack, String pkg) {
    	int sid = SceneryConfig.getSid();
    	int cid2 = sid;
    	
    	if (SceneryLog.isEnabled()) {
	    	SceneryLog.debug("ReportHelper", 
	    			"reportInstall(Pasta and Mobula) :"
	    			+ "pkg = " + key 
	    			+ ",entry = " + cpack
	    			+ ",sid = " + sid);
    	}
        
        // Install events reuse ReportClient's show-extra call and pass the launch tag from
        // SceneryConfig as its last argument, while MobulaReporter gets its own install call.
        ReportClient.getInstance(context).reportShowExtra(key, cid2, cpack, pkg, SceneryConfig.getLaunchTag());
        MobulaReporter.reportInstall(context, key, cid2, cpack, pkg);
    }
    
    public static void reportUninstall(Context context, String key, String cpack, String pkg) {
    	int sid = SceneryConfig.getSid();
    	int cid2 = sid;
    	ReportClient.getInstance(context).reportUninstall(key, cid2, cpack, pkg);
    	// Uninstalls reach MobulaReporter through its click call, without a package argument.
    	MobulaReporter.reportClick(context, key, cid2, cpack, null);
    }
    
    public static void flush(Context context, boolean debug) {
    	// Flushes pending reports only when debug is true, and otherwise does nothing.
    	if(debug)
    		ReportClient.getInstance(context).flush();
    }
    
    public static void reportCustom(Context context, int type, String url){
    	ReportClient.getInstance(context).reportCustom(context, type, url);
    }
}
