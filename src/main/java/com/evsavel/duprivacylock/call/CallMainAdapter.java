/*
 * Binds the Album records in CallMainActivity.contacts to rows of the main call list, treating
 * each record's getName() as the phone number. A row shows getPath() as the display name when it
 * is non-empty, the last-modified date, and counts taken from the sizes of the record's files,
 * photos and videos lists as missed, incoming and outgoing calls. In the activity's editMode a
 * checkbox replaces the data image and stays in step with the activity's selectedNumbers. A red
 * marker appears when the activity's contactManager reports the number as existing.
 */
package com.evsavel.duprivacylock.call;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.evsavel.duprivacylock.applist.TimeFormatter;
import com.evsavel.duprivacylock.logic.vault.model.Album;

/**
 * 主界面列表Adapter
 */

class CallMainAdapter extends BaseAdapter {

    final CallMainActivity activity;
    private LayoutInflater inflater;

    public CallMainAdapter(CallMainActivity activityIn, Context context, Handler handler) {
        activity = activityIn;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return activity.contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    /**
     * Typed accessor over the activity's contacts list; getItem delegates here.
     */
    public Album getRecord(int position) {
        return activity.contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        CallMainViewHolder holder;
        // A view is inflated and its children are cached in a holder tag only when no recycled
        // view is passed in; otherwise the tag is reused.
        if (view == null) {
            holder = new CallMainViewHolder(activity);
            view = inflater.inflate(R.layout.call_main_item_layout, null);
            holder.callView = (TextView) view.findViewById(R.id.call_tv);
            holder.nameView = (TextView) view.findViewById(R.id.name_tv);
            holder.answerView = (TextView) view.findViewById(R.id.answer_tv);
            holder.timeView = (TextView) view.findViewById(R.id.time_tv);
            holder.editCheckBox = (CheckBox) view.findViewById(R.id.edt_cbx);
            holder.dataImage = (ImageView) view.findViewById(R.id.data_img);
            holder.timeView = (TextView) view.findViewById(R.id.time_tv);
            holder.missView = (TextView)view.findViewById(R.id.miss_tv);
            holder.redNoticeView = (ImageView)view.findViewById(R.id.red_notice_item);
            view.setTag(holder);
        } else {
            holder = (CallMainViewHolder) view.getTag();
        }


        // Every text below comes from this record. For example, a record with an empty path shows
        // its number as the name, and a lastModified of 0 leaves the time blank. The count strings
        // are resources formatted with a list size and passed through Html.fromHtml, so they may
        // carry markup.
        Album record = getRecord(position);
        final String number;
        number = record.getName();

        // This listener is installed before setChecked below, so any change fired by setChecked
        // uses this row's number rather than one captured by an earlier bind of a recycled view.
        holder.editCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischeck) {
                if (ischeck) {
                    // The empty check keeps a record with no name out of the selection, and the
                    // contains check prevents a second entry for the same number.
                    if (!TextUtils.isEmpty(number) && !activity.selectedNumbers.contains(number)) {
                        activity.selectedNumbers.add(number);
                    }
                } else {
                    if (activity.selectedNumbers.contains(number)) {
                        activity.selectedNumbers.remove(number);
                    }
                }

            }

        });
        // 编辑模式下显示复选框并恢复选中状态
        if (activity.editMode) {
            holder.editCheckBox.setVisibility(View.VISIBLE);
            holder.dataImage.setVisibility(View.GONE);
            if (activity.selectedNumbers.contains(number)) {
                holder.editCheckBox.setChecked(true);
            } else {
                holder.editCheckBox.setChecked(false);
            }
        } else {
            // Outside edit mode the checkbox is only hidden; its checked state and selectedNumbers
            // are left untouched.
            holder.editCheckBox.setVisibility(View.GONE);
            holder.dataImage.setVisibility(View.VISIBLE);
        }

        //显示姓名
        holder.nameView.setText(TextUtils.isEmpty(record.getPath())?number:record.getPath());

        //显示最近呼叫时间
        holder.timeView.setText(record.getLastModified()>0? TimeFormatter.formatDate(record.getLastModified()):"");

        //显示未接
        holder.missView.setText(Html.fromHtml(activity.getString(R.string.miss_tv, String.valueOf(record.getFiles().size()))));

        //显示来电次数
        holder.callView.setText(Html.fromHtml(activity.getString(R.string.incoming_txt, String.valueOf((record.getPhotos().size())))));

        //显示拨出电话次数
        holder.answerView.setText(Html.fromHtml(activity.getString(R.string.outgoing_txt, String.valueOf((record.getVideos().size())))));
        //显示红点提示
        if(activity.contactManager.exists(number)){
            // The marker shows only when contactManager.exists returns true for this number;
            // INVISIBLE keeps the marker's layout space, unlike GONE.
            holder.redNoticeView.setVisibility(View.VISIBLE);
        }else{
            holder.redNoticeView.setVisibility(View.INVISIBLE);
        }
        return view;
    }

}
