/*
 * Inflates antivirus_scan_layout into itself and, after inflation, looks up the phone_virus child.
 */
package com.duapps.antivirus.security.antivirus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.duapps.antivirus.R;

public class AntivirusScanLayout extends RelativeLayout {
    private View phoneVirus;

    public AntivirusScanLayout(Context context, AttributeSet attrs) {
        // Delegates to the three-argument constructor with no default style attribute.
        this(context, attrs, 0);
    }

    public AntivirusScanLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflateScanLayout(context);
    }

    private void inflateScanLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.antivirus_scan_layout, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        phoneVirus = findViewById(R.id.phone_virus);
    }
}
