/*
 * Orders AppInfo entries by label with a locale-aware Collator, picking English, Japanese or
 * Chinese collation from the state code that AntivirusApp reports.
 */
package com.evsavel.duprivacylock.list;

import android.content.Context;

import com.duapps.antivirus.base.AntivirusApp;
import com.evsavel.duprivacylock.obj.AppInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class LabelComparator implements Comparator {
	
	private Context context;
	
	public LabelComparator(Context context) {
		this.context = context;
	}

	@Override
	public int compare(Object object1, Object object2) {
		AppInfo info1 = (AppInfo) object1;
		AppInfo info2 = (AppInfo) object2;
		// The code is read on every compare call; 0 selects English, 1 Japan and 2 China.
		int counter = AntivirusApp.getInstance().getStateCode();
		Collator collator = null;
		if (counter==0){ 
			collator = Collator.getInstance(Locale.ENGLISH);
		} else if (counter==1){
	    	collator = Collator.getInstance(Locale.JAPAN);
		} else if(counter==2){
	        collator = Collator.getInstance(Locale.CHINA);
		}
		// Collator results are folded to -1, 0 or 1.
		if (collator.compare(info1.label, info2.label) < 0) {
			return -1;
		} else if (collator.compare(info1.label, info2.label) > 0) {
			return 1;
		}
		return 0;
	}

}
