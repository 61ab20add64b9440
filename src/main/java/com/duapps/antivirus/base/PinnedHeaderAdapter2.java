package com.duapps.antivirus.base;

/**
 * Contract used by PinnedHeaderListView to count rows and place pinned headers.
 */
public interface PinnedHeaderAdapter2{
    
    int getCount2();
    
    void configurePinnedHeader(PinnedHeaderListView v);
    
    int getHeaderViewType(int section);
    
    android.view.View getView(int position, android.view.View arg2, android.view.ViewGroup parent);
}
