/*
 * Lists one row for each package list in the activity's permissionApps, with an icon, a title and
 * a formatted app count. getView recycles row views through a ViewHolder stored in the view's tag.
 * It maps the row position through PermissionManagerActivity.selectInt, which is the same mapping
 * the scan task used to build each list, so a row's labels match its packages.
 */
package com.duapps.antivirus.security;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.antivirus.R;

import java.util.ArrayList;
import java.util.List;

class PermissionAdapter extends BaseAdapter {
  final PermissionManagerActivity activity;
  /**
   * This is the same list instance as the activity's permissionApps, so whatever the scan adds
   * appears here after notifyDataSetChanged.
   */
  private List<ArrayList<String>> apps;

  public PermissionAdapter(PermissionManagerActivity permissionManagerActivity, List<ArrayList<String>> apps) {
    this.activity = permissionManagerActivity;
    this.apps = apps;
  }

  @Override
  public int getCount() {
    return apps.size();
  }

  @Override
  public Object getItem(int position) {
    return apps.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // Only a new row view is inflated and has its children looked up; a recycled view reuses the
    // holder kept in its tag.
    if (convertView == null) {
      convertView = activity.inflater.inflate(R.layout.permission_manager_list_item, null);
      holder = new ViewHolder();
      holder.icon = (ImageView) convertView.findViewById(R.id.permission_man_list_item_icon);
      holder.name = (TextView) convertView.findViewById(R.id.permission_name);
      holder.size = (TextView) convertView.findViewById(R.id.permission_app_size);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    holder.icon.setImageResource(PermissionManagerActivity.selectInt(PermissionManagerActivity.PERMISSION_ICONS, position));
    holder.name.setText(PermissionManagerActivity.selectInt(PermissionManagerActivity.PERMISSION_TITLES, position));

    int totalCount = apps.get(position).size();
    // The package count fills the summary's format argument, and the result is parsed as HTML so
    // the summary can carry markup. For example, a row whose list holds 3 packages formats its
    // summary with 3.
    holder.size.setText(Html.fromHtml(activity.getString(PermissionManagerActivity.selectInt(PermissionManagerActivity.PERMISSION_SUMMARIES, position), totalCount)));
    return convertView;
  }
}
