/*
 * Report for shown items that carries a list of log ids along with the base license, sid and
 * stype. copy builds a new report with the same fields and its own copy of the list.
 */
package com.duapps.ad.stats;

import java.util.ArrayList;
import java.util.List;

public class ReportShow extends ReportBase {

	public List<String> logIds;

	public ReportShow(String license, int sid, String stype) {
		super(license, sid, stype);
		logIds = new ArrayList<String>();
	}
	
	public ReportShow(String license, int sid, String stype, String logId) {
		super(license, sid, stype);
		logIds = new ArrayList<String>();
		logIds.add(logId);
	}

	public void addLogId(String logId) {
		logIds.add(logId);
	}

	/**
	 * List.remove drops only the first equal entry, so an id added twice is still present once.
	 */
	public void removeLogId(String logId) {
		logIds.remove(logId);
	}
	
	public ReportShow copy(){
	    ReportShow show = new ReportShow(license, sid, stype);
	    show.logIds.addAll(logIds);
	    return show;
	}
}
