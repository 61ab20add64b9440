package com.daldato.lazyswipe.adapter;

/**
 * Callback for FanMenuAdapter: isEditable decides whether delete icons show, and onItemRemove gets
 * the row position whose delete icon was tapped.
 */
public interface ItemActionListener {

    boolean isEditable();

    void onItemRemove(int pos);
}
