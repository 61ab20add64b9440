package com.evsavel.duprivacylock.logic.privacyclean.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.evsavel.duprivacylock.logic.privacyclean.bean.BrowserHistoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：检查，清理浏览器历史记录
 */
public class BrowserHistoryHelper {

    /**
     * Returns null, not an empty list, when the cursor is null, has no rows, or the query throws;
     * a throw in the middle of the loop returns the rows read so far. Columns are read by position
     * (0 id, 1 url, 2 visits, 3 date, 5 title), so the provider's column order has to match.
     */
    public static List<BrowserHistoryBean> getBrowserHistory(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cur = null;
        List<BrowserHistoryBean> browserHistoryBeans = null;
        try {
            // The placeholder is bound to the literal text "null", so rows whose date column holds
            // that text are left out.
            cur = resolver.query(Uri.parse("content://browser/bookmarks"), null, "date" + "!=? AND " + "visits" + ">0" + " AND " + "bookmark" + "=0", new String[]{"null"}, "date" + " desc");
            if (cur != null && cur.getCount() > 0) {
                browserHistoryBeans = new ArrayList<>();
                while (cur.moveToNext()) {
                    String url = cur.getString(1);
                    String title = cur.getString(5);
                    long date = cur.getLong(3);
                    String id = cur.getString(0);
                    String visits = cur.getString(2);
                    BrowserHistoryBean browserHistoryBean = new BrowserHistoryBean(id, title, date, visits, url);
                    browserHistoryBeans.add(browserHistoryBean);
                }
            }
        } catch (Exception e) {
            // Returning from the catch block still runs finally, so the cursor is closed on every
            // path.
            return browserHistoryBeans;
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return browserHistoryBeans;
    }


    public static boolean deleteBrowserHistoryByDate(Context context, String date) {
        try {
            // The date string must equal the stored value exactly; the result is true only when
            // one or more rows were removed.
            int rowsDeleted = context.getContentResolver().delete(Uri.parse("content://browser/bookmarks"), "date" + "=?" + " AND " + "visits" + ">0" + " AND " + "bookmark" + "=0", new String[]{date});
            return rowsDeleted > 0;
        } catch (Exception e) {
            return false;
        }
    }


    public static boolean clearBrowserHistory(Context context) {
        boolean bRet = false;
        String bookMark = "bookmark";
        try {
            // Unlike the other statements this selection ignores date and visits, so it removes
            // every row with bookmark=0; null selection args work because the selection has no
            // placeholder.
            int nRet = context.getContentResolver().delete(Uri.parse("content://browser/bookmarks"), bookMark + "=0", null);
            bRet = nRet > 0;
        } catch (Exception e) {

        }
        return bRet;
    }

    /*
   * 获得浏览记录的个数
   * */
    public static int countBrowserHistory(Context context) {
        // Uses the same selection as getBrowserHistory, so an empty history gives 0 here while the
        // list method returns null.
        int count = 0;
        Cursor cur = null;
        try {
            cur = context.getContentResolver().query(Uri.parse("content://browser/bookmarks"), null, "date" + "!=? AND " + "visits" + ">0" + " AND " + "bookmark" + "=0", new String[]{"null"}, "date" + " desc");
            if (cur != null) {
                count = cur.getCount();
            }
        } catch (Exception e) {
            return 0;
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return count;
    }

}
