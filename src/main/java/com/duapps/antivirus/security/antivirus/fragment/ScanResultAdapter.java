/*
 * Turns a list of scan-result entries into RecyclerView rows for the scan status screen. Each
 * entry's category picks the row layout and holder class, and the scanned item's type picks the
 * text, colours and icon written into that row. Binding reports a one-time "show" event per item
 * through ScanStatusFragment.reportCardEvent, guarded by the item's showReported flag. Row clicks
 * go to the owning fragment together with the holder's current position. The list is held by
 * reference, so the caller must change it and notify the adapter together.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;
import com.duapps.antivirus.security.antivirus.scanner.ThreatInfo;

import java.util.List;

class ScanResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final ScanStatusFragment fragment;
    private List<ScanResultEntry> items;
    private Context context;
    private LayoutInflater inflater;

    /**
     * The list is raw, and every get() casts its element to ScanResultEntry, so any other element
     * type fails with ClassCastException when the row is typed or bound. The list is stored, not
     * copied.
     */
    public ScanResultAdapter(ScanStatusFragment fragment, Context context, List items) {
        this.fragment = fragment;
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // getItemViewType returns the category ordinal, so viewType equals it here.
        // CONTENT_RISK_OTHER gets the compact other-content row; every other category gets the app
        // row with its buttons and descriptions.
        if (viewType == ContentCategory.CONTENT_RISK_OTHER.ordinal()) {
            // attachToRoot is false because RecyclerView attaches the row itself. The parent is
            // passed only so that layout params resolve.
            ViewGroup row = (ViewGroup) inflater.inflate(R.layout.list_view_scan_result_other_content, parent, false);
            holder = new ResultViewHolder(this, row);
        } else {
            ViewGroup row = (ViewGroup) inflater.inflate(R.layout.list_view_scan_result_app_content, parent, false);
            holder = new AppResultViewHolder(this, row);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // item is final so the click listeners created below capture the entry bound now. A later
        // rebind of this holder replaces both listeners.
        final ScanResultItem item = items.get(position).item;
        // The holder class, fixed by category in onCreateViewHolder, picks this branch, and the
        // item type then picks the card, so category and type must agree.
        if (holder instanceof AppResultViewHolder) {
            final AppResultViewHolder appHolder = (AppResultViewHolder) holder;
            switch (item.getType()) {
                // real-time protection card
                case 3:
                    appHolder.icon.setImageDrawable(item.getIcon());
                    // Texts come from fixed resources rather than from item data. All three
                    // coloured fields use the virus colour, unlike the app lock card below, which
                    // uses the risk colour.
                    appHolder.title.setText(R.string.real_time_protect_scan_result_card_title);
                    appHolder.title.setTextColor(AntivirusApp.getInstance().getResources().getColor(R.color.result_scan_list_item_virus_app));
                    appHolder.subTitle.setText(R.string.real_time_protect_scan_result_card_sub_title);
                    appHolder.subTitle.setTextColor(AntivirusApp.getInstance().getResources().getColor(R.color.result_scan_list_item_virus_app));
                    appHolder.advice.setText(R.string.real_time_protect_scan_result_card_functions);
                    appHolder.descriptionOne.setText(R.string.real_time_protect_scan_result_card_description_one);
                    appHolder.descriptionOne.setVisibility(View.VISIBLE);
                    appHolder.descriptionTwo.setText(R.string.real_time_protect_scan_result_card_description_two);
                    appHolder.button.setText(R.string.scan_applock_clean);
                    appHolder.button.setTextColor(AntivirusApp.getInstance().getResources().getColor(R.color.result_scan_list_item_virus_app));
                    // showReported is stored on the item, not on the holder, so scrolling the card
                    // off screen and back rebinds it without reporting a second show event.
                    if (!item.isShowReported()) {
                        ScanStatusFragment.reportCardEvent("r_protect", "show");
                        item.setShowReported(true);
                    }
                    break;
                // app lock card
                case 4:
                    appHolder.icon.setImageDrawable(item.getIcon());
                    appHolder.title.setText(R.string.app_lock_scan_result_card_title);
                    appHolder.title.setTextColor(AntivirusApp.getInstance().getResources().getColor(R.color.result_scan_list_item_risk_app));
                    appHolder.subTitle.setText(R.string.app_lock_scan_result_card_sub_title);
                    appHolder.subTitle.setTextColor(AntivirusApp.getInstance().getResources().getColor(R.color.result_scan_list_item_risk_app));
                    appHolder.advice.setText(R.string.app_lock_scan_result_card_functions);
                    appHolder.descriptionOne.setText(R.string.app_lock_scan_result_card_description_one);
                    appHolder.descriptionOne.setVisibility(View.VISIBLE);
                    appHolder.descriptionTwo.setText(R.string.app_lock_scan_result_card_description_two);
                    appHolder.button.setText(R.string.scan_applock_clean);
                    appHolder.button.setTextColor(AntivirusApp.getInstance().getResources().getColor(R.color.result_scan_list_item_risk_app));
                    if (!item.isShowReported()) {
                        ScanStatusFragment.reportCardEvent("a_lock", "show");
                        item.setShowReported(true);
                    }
                    break;
                // Any other type is treated as a scanned app. descriptionOne is hidden because a
                // recycled holder may still show it from a protection or app lock card.
                default:
                    appHolder.icon.setImageDrawable(item.getIcon());
                    appHolder.descriptionOne.setVisibility(View.GONE);
                    appHolder.button.setText(R.string.common_uninstall);
                    // level 4 is a virus, anything else a risky app
                    if (item.getLevel() == 4) {
                        appHolder.title.setText(R.string.virus_app_found);
                        appHolder.title.setTextColor(AntivirusApp.getInstance().getResources().getColor(R.color.result_scan_list_item_virus_app));
                        appHolder.button.setTextColor(AntivirusApp.getInstance().getResources().getColor(R.color.result_scan_list_item_virus_app));
                        appHolder.subTitle.setTextColor(AntivirusApp.getInstance().getResources().getColor(R.color.result_scan_list_item_virus_app));
                        if (!item.isShowReported()) {
                            ScanStatusFragment.reportCardEvent("virus", "show");
                            item.setShowReported(true);
                        }
                    } else {
                        appHolder.title.setText(R.string.risk_app_found);
                        appHolder.title.setTextColor(AntivirusApp.getInstance().getResources().getColor(R.color.result_scan_list_item_risk_app));
                        appHolder.button.setTextColor(AntivirusApp.getInstance().getResources().getColor(R.color.result_scan_list_item_risk_app));
                        appHolder.subTitle.setTextColor(AntivirusApp.getInstance().getResources().getColor(R.color.result_scan_list_item_risk_app));
                        if (!item.isShowReported()) {
                            ScanStatusFragment.reportCardEvent("r_app", "show");
                            item.setShowReported(true);
                        }
                    }
                    appHolder.advice.setText(R.string.dangerous_app_advice);
                    // Subtitle and description come from the first ThreatInfo only. An empty list
                    // selects the fixed literal instead.
                    appHolder.subTitle.setText(item.getThreatInfos().size() > 0 ? ((ThreatInfo) item.getThreatInfos().get(0)).getName() : "PUA!Dowgin.BA@Android");
                    appHolder.descriptionOne.setVisibility(View.GONE);
                    appHolder.descriptionTwo.setText(item.getThreatInfos().size() > 0 ? ((ThreatInfo) item.getThreatInfos().get(0)).getDescription() : "PUA!Dowgin.BA@Android");
                    break;
            }

            // Clicks read getAdapterPosition when the click happens. That value follows inserts
            // and removals made since binding, and it is RecyclerView.NO_POSITION (-1) once the
            // row is gone.
            appHolder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.onItemClick(item, appHolder.getAdapterPosition());
                }
            });

            // The options icon passes itself as the view argument, so the fragment receives the
            // clicked view along with the item.
            appHolder.moreOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.onItemOptionClick(item, appHolder.getAdapterPosition(), view);
                }
            });
        } else {
            final ResultViewHolder resultHolder = (ResultViewHolder) holder;
            // Types other than 5, 6 and 7 change no views here; only the click listener below is
            // set.
            switch (item.getType()) {
                // content block card
                case 5:
                    resultHolder.icon.setImageDrawable(item.getIcon());
                    resultHolder.title.setText(item.getTitle());
                    // Unlike the other two cards, this card takes its title from the item itself
                    // and reads its description through context instead of setting it by resource
                    // id.
                    resultHolder.description.setText(context.getString(R.string.block_scan_content));
                    if (!item.isShowReported()) {
                        ScanStatusFragment.reportCardEvent("c_block", "show");
                        item.setShowReported(true);
                    }
                    break;
                // clipboard card
                case 6:
                    resultHolder.icon.setImageDrawable(item.getIcon());
                    resultHolder.title.setText(R.string.clip_scan_result_card_title);
                    resultHolder.description.setText(R.string.clip_scan_result_card_description);
                    if (!item.isShowReported()) {
                        ScanStatusFragment.reportCardEvent("clipboard", "show");
                        item.setShowReported(true);
                    }
                    break;
                // log card
                case 7:
                    resultHolder.icon.setImageDrawable(item.getIcon());
                    resultHolder.title.setText(R.string.log_scan_result_card_title);
                    resultHolder.description.setText(R.string.log_scan_result_card_description);
                    if (!item.isShowReported()) {
                        ScanStatusFragment.reportCardEvent("log", "show");
                        item.setShowReported(true);
                    }
                    break;
            }

            // For these cards the whole row, through rootView, is the click target, and no options
            // listener is set.
            resultHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.onItemClick(item, resultHolder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the entry's category ordinal, which onCreateViewHolder compares with
        // CONTENT_RISK_OTHER.
        return items.get(position).category.ordinal();
    }

    /**
     * Returns the same value as getItemCount, for callers outside the RecyclerView contract.
     */
    public int getResultCount() {
        return items.size();
    }
}
