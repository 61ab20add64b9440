/*
 * Feeds a pinned-header list on the virus detail screen with three sections, built from the
 * fragment's threat, behavior and permission item lists. The constructor registers the sections,
 * and the base adapter then calls the create and bind methods. Each item view keeps its looked-up
 * children in a DetailViewHolder stored as the view's tag, which bindItemView reads back. The
 * pinned header and the in-list section headers both get their text from buildHeaderText.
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
import com.duapps.antivirus.base.ListSection;
import com.duapps.antivirus.base.PinnedHeaderListAdapter;
import com.duapps.antivirus.base.PinnedHeaderListView;
import com.duapps.antivirus.utils.LocaleUtils;

import java.util.List;

class DetailAdapter extends PinnedHeaderListAdapter {
    final VirusDetailFragment fragment;

    public DetailAdapter(VirusDetailFragment f, Context context, PinnedHeaderListView listView) {
        super(context, listView);
        fragment = f;
        inflater = LayoutInflater.from(context);
        // Titles and lists pair up by index, so the order of the two arrays sets the section order
        // on screen.
        addSections(new int[] {
                R.string.virus_details_virus,
                R.string.virus_details_virus_behaver,
                R.string.virus_details_virus_permissions
        }, new List[] {
                fragment.threatItems,
                fragment.behaviorItems,
                fragment.permissionItems
        }, true);
    }

    @Override
    protected View createItemView(Context context, int position, ListSection section,
            int offsetInSection, ViewGroup parent) {
        View view = inflater.inflate(R.layout.virus_details_list_item, parent, false);
        DetailViewHolder viewHolder = new DetailViewHolder(fragment);
        viewHolder.itemView = view;
        viewHolder.title = (TextView) view.findViewById(R.id.title);
        viewHolder.summary = (TextView) view.findViewById(R.id.summary);
        viewHolder.permissionIcon = (ImageView) view.findViewById(R.id.permission_icon);
        viewHolder.textContent = (LinearLayout) view.findViewById(R.id.text_content);
        // bindItemView casts the tag back to DetailViewHolder, so every recycled item view must
        // come from this method.
        view.setTag(viewHolder);
        return view;
    }

    @Override
    protected View createHeaderView(Context context, ViewGroup parent) {
        return inflater.inflate(R.layout.virus_details_page_list_header, parent, false);
    }

    @Override
    protected void onBindHeaderPosition(View view, int position) {
        // Here position indexes the sections array, not a list row.
        ListSection section = sections[position];
        TextView headerTextView = (TextView) view.findViewById(R.id.header);
        headerTextView.setText(Html.fromHtml(buildHeaderText(section)));
    }

    @Override
    protected View createSectionHeaderView(Context context, int position, ListSection section, ViewGroup parent) {
        return inflater.inflate(R.layout.virus_details_page_list_header, parent, false);
    }

    @Override
    protected void bindSectionHeaderView(View headerTextView, int position, ListSection section) {
        String headerString = buildHeaderText(section);
        TextView textHeader = (TextView) headerTextView.findViewById(R.id.header);
        textHeader.setText(Html.fromHtml(headerString));
    }

    private String buildHeaderText(ListSection section) {
        String infoFormat = null;
        // Grade 4 picks the malicious wording and any other grade picks the high-risk wording,
        // each filled with the section's item count.
        if (fragment.scanResult.getGrade() == 4) {
            infoFormat = fragment.getResources().getString(
                        R.string.antivirus_maslicious_scan_result, section.getCount());
        } else {
            infoFormat = fragment.getResources().getString(
                    R.string.antivirus_highrisk_scan_result, section.getCount());
        }
        return LocaleUtils.isRtl() ? section.getTitle() + "  \u200F" + infoFormat + "\u200F" :
            section.getTitle() + " " + infoFormat;
    }

    @Override
    protected void bindItemView(View itemView, int position, ListSection section,
            int offsetInSection) {
        DetailViewHolder holder = (DetailViewHolder) itemView.getTag();
        DetailItemInfo info = (DetailItemInfo) section.getItem(offsetInSection);
        holder.title.setText(info.title);
        holder.summary.setText(info.content);
        // Visibility is set on every bind because recycled views may still carry the state of a
        // previous item.
        holder.title.setVisibility(TextUtils.isEmpty(info.title) ? View.GONE : View.VISIBLE);
        holder.summary.setVisibility(TextUtils.isEmpty(info.content) ? View.GONE : View.VISIBLE);
        // For type 1 items the summary is hidden outside Chinese locales. The later check shows it
        // again whenever the fragment has a non-empty extra description for that title, so the
        // second check wins.
        if (info.type == 1) {
            holder.title.setTextColor(fragment.getRiskColor());
            if (!fragment.isChineseLocale()) {
                holder.summary.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(fragment.extraDescriptions.get(info.title))) {
                holder.summary.setVisibility(View.VISIBLE);
            }
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.text_title_dark));
        }
        // A permissionIconId of -1 means the item has no icon. The GONE branch clears an icon left
        // over from a recycled view.
        if (info.permissionIconId != -1) {
            holder.permissionIcon.setVisibility(View.VISIBLE);
            holder.permissionIcon.setImageResource(info.permissionIconId);
        } else {
            holder.permissionIcon.setVisibility(View.GONE);
        }
    }
}
