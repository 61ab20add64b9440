package com.evsavel.duprivacylock.logic.privacyclean.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.duapps.antivirus.base.Logger;
import com.evsavel.duprivacylock.logic.privacyclean.bean.CallBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 获得通话记录列表， 删除通话记录
 */
public class CallLogHelper {

	/**
	 * Volatile so the double-checked lock in getInstance publishes a fully constructed helper to
	 * other threads.
	 */
	private static volatile CallLogHelper instance;
	private Context context;

	private CallLogHelper(Context context) {
		this.context = context;
	}

	public static CallLogHelper getInstance(Context context) {
		if (instance == null) {
			// The second null check inside the lock stops two threads that both saw null from
			// building two helpers.
			synchronized (CallLogHelper.class) {
				if (instance == null) {
					instance = new CallLogHelper(context);
				}
			}
		}
		return instance;
	}

	/*
	* 统计通话记录的个数
	* */
	public int getCallCount() {
		int result = 0;
		long ts = System.currentTimeMillis();
		ContentResolver cr = context.getContentResolver();
		Uri uri = Uri.parse("content://call_log/calls");
		Cursor cur = null;
		try {
			// No selection or sort order, so every row the provider exposes is counted.
			cur = cr.query(uri, null, null, null, null);
			if (cur != null) {
				result = cur.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		Logger.logDebug("CallAndSmsHelper", "getCallCount" + (System.currentTimeMillis() - ts));
		return result;
	}

	/*
	* 获得通话记录列表
	* */
	public List<CallBean> getCallList() {
		long ts = System.currentTimeMillis();
		List<CallBean> result = new ArrayList<>();
		ContentResolver cr = context.getContentResolver();
		Uri uri = Uri.parse("content://call_log/calls");
		Cursor cur = null;
		try {
			// Newest calls come first; columns are looked up by name, so the provider's column
			// order does not matter here.
			cur = cr.query(uri, null, null, null, "date desc");
			while (cur != null && cur.moveToNext()) {
				String id = cur.getString(cur.getColumnIndex("_id"));
				String number = cur.getString(cur.getColumnIndex("number"));
				String type = cur.getString(cur.getColumnIndex("type"));
				String time = cur.getString(cur.getColumnIndex("date"));
				String duration = cur.getString(cur.getColumnIndex("duration"));
				String cachedName = cur.getString(cur.getColumnIndex("name"));
				// Every listed call starts unselected, and the date column is kept as raw text in
				// the time field.
				CallBean callBean = new CallBean(false, id, number, time, type, duration, cachedName);
				result.add(callBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		Logger.logDebug("CallAndSmsHelper", "getCallList:" + (System.currentTimeMillis() - ts));
		return result;
	}

	/*
	* 根据id删除通话记录
	* */
	public boolean deleteCallLogById(String id) {
		long ts = System.currentTimeMillis();
		ContentResolver resolver = context.getContentResolver();
		boolean bRet = false;
		Uri uri = Uri.parse("content://call_log/calls");
		try {
			// Removes only the row with this _id; true only when the provider reports at least one
			// deleted row.
			int nRet = resolver.delete(uri, "_id=?", new String[]{id});
			bRet = (nRet > 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.logDebug("CallAndSmsHelper", "deleteCallLogById" + (System.currentTimeMillis() - ts));
		return bRet;
	}
}
