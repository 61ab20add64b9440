package com.daldato.lazyswipe.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.daldato.lazyswipe.IdResources;
import com.daldato.lazyswipe.LayoutResources;
import com.daldato.lazyswipe.utils.SwipeSettings;

/**
 * Full-screen overlay in which the user sizes the trigger areas with a seek bar; the areas are
 * drawn live in the corners, and "OK" saves the size as the trigger sensitivity and closes it.
 * Constructing it shows it.
 */
public class TriggerAreaWindow implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    private final WindowManager windowManager;
    private final View rootView;
    private final TriggerAreaView areaView;
    private final SeekBar seekBar;

    public TriggerAreaWindow(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        rootView = View.inflate(context, LayoutResources.swpie_trigger_area_layout, null);
        areaView = (TriggerAreaView) rootView.findViewById(IdResources.trigger_area_view);
        seekBar = (SeekBar) rootView.findViewById(IdResources.area_seekbar);
        SwipeSettings settings = SwipeSettings.getInstance();
        areaView.setLeftTrigger(settings.isLeftTriggerEnabled());
        areaView.setRightTrigger(settings.isRightTriggerEnabled());
        seekBar.setMax(100);
        seekBar.setProgress(settings.getSensitivity());
        areaView.setTriggerAreaPercent(settings.getSensitivity());
        seekBar.setOnSeekBarChangeListener(this);
        rootView.findViewById(IdResources.trigger_area_ok).setOnClickListener(this);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.type = WindowManager.LayoutParams.TYPE_PHONE;
        lp.format = PixelFormat.TRANSLUCENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        windowManager.addView(rootView, lp);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        areaView.setTriggerAreaPercent(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onClick(View v) {
        SwipeSettings.getInstance().setSensitivity(seekBar.getProgress());
        windowManager.removeView(rootView);
    }
}
