package com.evsavel.duprivacylock.set;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.duapps.antivirus.R;

/**
 * 使用统计引导对话框: shown over the system's usage-access list, it tells the user to switch this app
 * on; its button closes it.
 */
public class UseStatisticsGuideDialog extends Dialog {

    public UseStatisticsGuideDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.use_statistics_guide_dlg);
        findViewById(R.id.buttonOK).setOnClickListener(new DismissClickListener(this));
    }

    /**
     * Click handler that only closes the guide dialog it was created for.
     */
    private static class DismissClickListener
      implements View.OnClickListener
    {
      final UseStatisticsGuideDialog dialog;

      DismissClickListener(UseStatisticsGuideDialog guideDialog) {
        this.dialog = guideDialog;
      }

      public void onClick(View view)
      {
        this.dialog.dismiss();
      }
    }
}
