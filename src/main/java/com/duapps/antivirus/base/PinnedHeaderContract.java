/*
 * Operations a PinnedHeaderListView needs from its adapter: a pinnable row count, header
 * placement, header view types and header views.
 */
package com.duapps.antivirus.base;

public interface PinnedHeaderContract{
    
    int getPinnedRowCount();
    
    void configurePinnedHeader(PinnedHeaderListView v);
    
    int getHeaderViewType(int section);
    
    android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent);
}
