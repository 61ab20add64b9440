/*
 * Holds one browser history row built by the history helper: id, title, visit date as a long,
 * visit count as text and URL, plus a selection flag that callers toggle. Ordering goes through
 * compareTo, which casts its argument to this type and hands it to compareItems.
 */
package com.evsavel.duprivacylock.logic.privacyclean.bean;

/**
 * 描述：保存浏览器历史记录的Bean对象
 */
public class BrowserHistoryBean implements Comparable {
    private String id;
    private String title;
    private long date;
    private String visits;
    private String url;
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public long getDate() {
        return date;
    }

    public String getUrl() {
        return url;
    }

    public BrowserHistoryBean(String id, String title, long date, String visits, String url) {
        this.id = id;
        this.title = title;
        this.date = date;
        this.visits = visits;
        this.url = url;
        // A new entry starts unselected; only setSelected changes the flag afterwards.
        selected = false;
    }

    @Override
    public String toString() {
        return "BrowerHistoryBean{" +
                "mId='" + id + '\'' +
                ", mTitle='" + title + '\'' +
                ", mDate='" + date + '\'' +
                ", mVisit='" + visits + '\'' +
                ", mUrl='" + url + '\'' +
                '}';
    }

    public int compareItems(BrowserHistoryBean d) {
        return 0;
    }

    @Override
    public int compareTo(Object another) {
        // The cast throws ClassCastException if this is compared with an object of any other type,
        // for example when mixed types are in one sorted list.
        return compareItems((BrowserHistoryBean) another);
    }

}
