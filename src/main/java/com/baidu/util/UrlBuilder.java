/*
 * Appends query text to a URL, optionally led by the stat parameters.
 */
package com.baidu.util;

import android.content.Context;

import com.daldato.DXStatService.stat.StatParams;

public class UrlBuilder {
    public static String appendStatParams(final Context context,
            final String url) {
        return buildUrl(context, url, null, true);
    }
    
    public static String buildUrl(final Context context,
    		final String url, final String params, boolean flag){

    	StringBuilder sb = new StringBuilder();
    	sb.append(url);
    	// With no '?', one is added; a '?' that is not at the end adds '&'; a trailing '?' adds
    	// nothing. For example, "h/p?x=1" becomes "h/p?x=1&".
    	if (!url.contains("?")) {
    		sb.append('?');
    	} else if (!url.endsWith("?")) {
    		sb.append("&");
    	}
    	if (flag) {
            sb.append(StatParams.getParams(context));
    	}

    	if(params != null){
	    	if(flag){
	    		// The '&' is needed only after stat params; without them the separator above
	    		// already comes before params.
	    		sb.append("&");
	    	}
	    	sb.append(params);
    	}
    	
    	return sb.toString();
    }
}
