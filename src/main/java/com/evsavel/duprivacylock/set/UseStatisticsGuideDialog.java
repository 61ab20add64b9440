package com.evsavel.duprivacylock.set;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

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
        findViewById(R.id.buttonOK).setOnClickListener(new UseStatisticsGuideDialog$1(this));
    }
}
