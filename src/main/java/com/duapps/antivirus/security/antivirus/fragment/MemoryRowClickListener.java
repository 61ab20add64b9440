/*
 * Click handler for one memory list row: it flips the row item's selection, redraws the adapter,
 * and keeps the activity's running cleanSize total and its number text in step with the selection.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import android.view.View;

class MemoryRowClickListener
  implements View.OnClickListener
{
  final MemoryUsedAdapter adapter;
  final SelectableItem item;

  MemoryRowClickListener(MemoryUsedAdapter adapter, SelectableItem item)
  {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void onClick(View view)
  {
    // Toggle, then add or subtract count so cleanSize matches the selected rows.
    this.item.selected = (!this.item.selected);
    this.adapter.notifyDataSetChanged();
    if (this.item.selected)
      this.adapter.activity.cleanSize = this.adapter.activity.cleanSize + this.item.count;
    else
      this.adapter.activity.cleanSize = this.adapter.activity.cleanSize - this.item.count;
    // The int cast drops any fraction of cleanSize before it is shown.
    this.adapter.activity.numberText.setText("" + (int) this.adapter.activity.cleanSize);
  }
}
