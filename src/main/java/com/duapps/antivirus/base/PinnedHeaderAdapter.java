/*
 * Abstract base for sectioned lists. It builds titled sections from string-resource titles and
 * item lists, and draws both the pinned header and the section rows with the common_list_header
 * layout as "title (count)". A SectionIndexerHelper, registered in the constructor, mirrors the
 * section layout for index lookups. It is refreshed on the first initSections pass, and
 * notifyDataSetChanged rebuilds the section index after each data change.
 */
package com.duapps.antivirus.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duapps.antivirus.R;

import java.util.List;

/**
 * 一个带Header的Adapter基类
 */
public abstract class PinnedHeaderAdapter extends PinnedHeaderSectionAdapter {
    private SectionIndexerHelper sectionAdapter;
    protected LayoutInflater inflater;
    protected PinnedHeaderListView listView;

    public PinnedHeaderAdapter(Context context, PinnedHeaderListView listView) {
        super(context);
        inflater = LayoutInflater.from(context);
        // The helper keeps a reference back to this adapter to read its sections, and it is handed
        // to setSectionIndexer right after creation.
        sectionAdapter = new SectionIndexerHelper(this);
        this.listView = listView;
        setSectionIndexer(sectionAdapter);
    }

    /**
     * 添加Sections
     * 
     * @param titles sections的标题
     * @param items sections的项目列表
     * @param needHeader 是否需要显示header
     */
    protected void addSections(int[] titles, List<?>[] items, boolean needHeader) {
        // titles and items are parallel arrays: items[i] fills the section titled titles[i], so
        // items needs at least titles.length entries.
        for (int i = 0; i < titles.length; i++) {
            addSectionHeader(false, true, context.getString(titles[i]));
            addSectionItems(i, items[i]);
        }
        setHeaderVisible(needHeader);
    }

    /**
     * Left empty because the header text is written in onBindHeaderPosition.
     */
    @Override
    protected void setHeaderText(View view, String text) {
    }

    /**************** Section Header ********************/

    @Override
    protected View createHeaderView(Context context, ViewGroup parent) {
        return inflater.inflate(R.layout.common_list_header, parent, false);
    }

    @Override
    protected void onBindHeaderPosition(View headerView, int sectionIndex) {
        HeaderItem headerItem = sections[sectionIndex];
        TextView header = (TextView) headerView.findViewById(R.id.header);
        // Shows the title with its item count, for example "Apps (5)".
        header.setText(headerItem.getTitle() + " (" + headerItem.getItemCount() + ")");
    }

    /**************** Section Item ********************/

    @Override
    protected View createItemView(Context context, int sectionIndex, HeaderItem item,
            ViewGroup parent) {
        // Section rows reuse the header layout and are filled the same way in bindItemView.
        return inflater.inflate(R.layout.common_list_header, parent, false);
    }

    @Override
    protected void bindItemView(View view, int sectionIndex, HeaderItem item) {
        String title = item.getTitle() + " (" + item.getItemCount() + ")";
        TextView header = (TextView) view.findViewById(R.id.header);
        header.setText(title);
    }

    @Override
    protected void initSections() {
        // The helper is refreshed only on the first initialization. The null check covers a call
        // made before this constructor assigns the helper.
        if (!sectionsInitialized) {
            super.initSections();
            if (sectionAdapter != null) {
                sectionAdapter.updateSections();
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change whenever rows move.
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The section index is rebuilt after the superclass refresh, so it reflects the new data.
        rebuildSectionIndex();
    }

}
