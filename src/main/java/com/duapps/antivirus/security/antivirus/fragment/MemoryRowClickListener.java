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
    // Toggle, then add or subtract count so selectedTotal matches the selected rows.
    this.item.selected = (!this.item.selected);
    this.adapter.notifyDataSetChanged();
    if (this.item.selected)
      this.adapter.owner.selectedTotal = this.adapter.owner.selectedTotal + this.item.count;
    else
      this.adapter.owner.selectedTotal = this.adapter.owner.selectedTotal - this.item.count;
    // The total is cast to int for display, dropping any fraction.
    this.adapter.owner.selectedTotalText.setText("" + (int) this.adapter.owner.selectedTotal);
  }
}
