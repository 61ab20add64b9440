package com.evsavel.duprivacylock.set;

import android.view.View;

/**
 * Click handler that only closes the guide dialog it was created for.
 */
class UseStatisticsGuideDialog$1
  implements View.OnClickListener
{
  final UseStatisticsGuideDialog dialog;

  UseStatisticsGuideDialog$1(UseStatisticsGuideDialog guideDialog) {
    this.dialog = guideDialog;
  }
  
  public void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
