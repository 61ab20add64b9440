/*
 * Feeds the virus detail page's pinned-header list with three sections, in order: virus names,
 * behaviors and permissions, each backed by one of the fragment's item lists. Section titles come
 * from string resources, and each header adds a count-based result line whose wording depends on
 * the scanned item's threat level. Each row is a DetailItemInfo drawn through a DetailViewHolder
 * kept in the row view's tag. Styling depends on the row's type, the fragment's locale check and
 * its description map.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.ListItem;
import com.duapps.antivirus.base.PinnedHeaderListView;
import com.duapps.antivirus.base.SectionListAdapter;
import com.duapps.antivirus.base.LocaleUtils;

import java.util.List;

/**
 * 病毒详情界面adapter
 * 
 */
class DetailListAdapter extends SectionListAdapter {
    final VirusDetailFragment fragment;

    public DetailListAdapter(VirusDetailFragment fragment, Context context, final PinnedHeaderListView listView) {
        super(context, listView);
        this.fragment = fragment;
        // The title ids and the list array are index-aligned: section 0 is virus, 1 is behavior
        // and 2 is permission, the same order loadDetails uses for its result.
        final int[] titleResIds = new int[] {
                R.string.virus_details_virus, R.string.virus_details_virus_behaver, R.string.virus_details_virus_permissions
        };
        // The fragment's own list objects are passed here, so onLoadFinished refills them in place
        // and calls notifyDataSetChanged instead of rebuilding the adapter.
        final List[] itemLists = new List[] {
                fragment.mVirusItems, fragment.mBehaviorItems, fragment.mPermissionItems
        };
        mInflater = LayoutInflater.from(context);
        setSections(titleResIds, itemLists, true);
    }

    @Override
    protected View newChildView(Context context, int position, final ListItem item, int layout, final ViewGroup parent) {
        final View view = mInflater.inflate(R.layout.virus_details_list_item, parent, false);

        final DetailViewHolder viewHolder = new DetailViewHolder(fragment);
        viewHolder.itemView = view;
        viewHolder.titleView = (TextView) view.findViewById(R.id.title);
        viewHolder.summaryView = (TextView) view.findViewById(R.id.summary);
        viewHolder.iconView = (ImageView) view.findViewById(R.id.permission_icon);
        viewHolder.contentLayout = (LinearLayout) view.findViewById(R.id.text_content);

        // bindChildView casts getTag() back to DetailViewHolder, so every child row it binds must
        // have been created here.
        view.setTag(viewHolder);

        return view;
    }

    @Override
    protected View newGroupHeaderView(Context context, ViewGroup group) {
        return mInflater.inflate(R.layout.virus_details_page_list_header, group, false);
    }

    @Override
    protected void bindGroupHeaderView(View view, int index) {
        // Pinned group headers look their section up in mSections by index, while section headers
        // receive the ListItem directly; both go through buildHeaderText, so their text matches.
        ListItem items = mSections[index];
        TextView textView = (TextView) view.findViewById(R.id.header);
        textView.setText(Html.fromHtml(buildHeaderText(items)));
    }

    @Override
    protected View newSectionHeaderView(Context context, int section, ListItem items, ViewGroup parent) {
        return mInflater.inflate(R.layout.virus_details_page_list_header, parent, false);
    }

    @Override
    protected void bindSectionHeaderView(View view, int section, ListItem items) {
        String headerText = buildHeaderText(items);
        TextView textView = (TextView) view.findViewById(R.id.header);
        textView.setText(Html.fromHtml(headerText));
    }

    /**
     * Level 4 items use the malicious wording and every other level the high-risk wording, with
     * the section's item count filled in; mItem must be non-null. In right-to-left locales the
     * result follows two spaces and is wrapped in U+200F marks so it keeps right-to-left order
     * beside the title; otherwise a single space joins them.
     */
    private String buildHeaderText(ListItem items) {
        String result;
        if (fragment.mItem.getLevel() == 4) {
            result = fragment.getResources().getString(R.string.antivirus_maslicious_scan_result, items.getCount());
        } else {
            result = fragment.getResources().getString(R.string.antivirus_highrisk_scan_result, items.getCount());
        }

        return LocaleUtils.isRtl() ? items.getTitle() + "  \u200f" + result + "\u200f" : items.getTitle() + " " + result;
    }

    @Override
    protected void bindChildView(View view, int position, final ListItem items, int layout) {
        final DetailViewHolder viewHolder = (DetailViewHolder) view.getTag();
        // Each child ListItem carries a DetailItemInfo as its data. A null or empty title or
        // content hides that text view, as for permission rows built while the fragment was
        // detached.
        final DetailItemInfo item = (DetailItemInfo) items.getData();
        viewHolder.titleView.setText(item.title);
        viewHolder.summaryView.setText(item.content);
        viewHolder.titleView.setVisibility(TextUtils.isEmpty(item.title) ? View.GONE : View.VISIBLE);
        viewHolder.summaryView.setVisibility(TextUtils.isEmpty(item.content) ? View.GONE : View.VISIBLE);

        // virus entry
        if (item.type == 1) {
            // Virus rows use the threat color. Their summary is hidden outside zh-CN and English
            // locales, then shown again when mDescription holds non-empty text for the title; both
            // steps override the content-based visibility set above.
            viewHolder.titleView.setTextColor(fragment.getThreatColor());
            if (!fragment.isChineseLocale()) {
                viewHolder.summaryView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(fragment.mDescription.get(item.title))) {
                viewHolder.summaryView.setVisibility(View.VISIBLE);
            }
        } else {
            // Non-virus rows set the dark title color explicitly because the same row layout also
            // serves virus rows, which get the threat color.
            viewHolder.titleView.setTextColor(mContext.getResources().getColor(R.color.text_title_dark));
        }

        // Virus and behavior rows never set an icon, so they keep the -1 default and their icon
        // view is hidden.
        if (item.permissionIconRes != -1) {
            viewHolder.iconView.setVisibility(View.VISIBLE);
            viewHolder.iconView.setImageResource(item.permissionIconRes);
        } else {
            viewHolder.iconView.setVisibility(View.GONE);
        }
    }
}
