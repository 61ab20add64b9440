/*
 * Lets the user choose one of three trigger modes, 0 to 2, kept in SwipeSettings; modes 1 and 2
 * also turn the float helper on at full alpha. When corner triggering is available, the third
 * radio's label is replaced by a corner-trigger text followed by a guide image. The stored mode
 * picks the initial radio before the change listener is attached. Each later change is saved at
 * once, and the mode number is passed to an optional listener.
 */
package com.daldato.lazyswipe.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.daldato.lazyswipe.DrawableIds;
import com.daldato.lazyswipe.IdResources;
import com.daldato.lazyswipe.LayoutResources;
import com.daldato.lazyswipe.StringResources;
import com.daldato.lazyswipe.StyleIds;
import com.daldato.lazyswipe.utils.GuideSpan;
import com.daldato.lazyswipe.utils.SwipeSettings;

public class TriggerModeDialog extends ScreenWidthDialog {

    RadioGroup.OnCheckedChangeListener checkedListener;

    public TriggerModeDialog(Context context) {
        super(context, StyleIds.Swipe_Intelligence_Dialog);
        setContentView(LayoutResources.swipe_trigger_mode_dialog);

        RadioButton radioFloatHelperAndTrigger = (RadioButton) findViewById(IdResources.float_helper_and_trigger_from_bottom_radio);
        if (SwipeSettings.getInstance().isCornerTriggerAvailable()) {
            SpannableStringBuilder builder = new SpannableStringBuilder(
                    context.getString(StringResources.duswipe_trigger_mode_float_helper_and_trigger_from_corner));
            // Two spaces are appended so the last one can carry the image span, while the first
            // keeps a gap between the text and the image.
            builder.append("  ");
            GuideSpan span = new GuideSpan(context, DrawableIds.duswipe_trigger_mode_guide_new);
            int len = builder.length();
            // The span covers only the final character: a 20-character string gives a builder
            // length of 22 and a span from 21 to 22.
            builder.setSpan(span, len - 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            radioFloatHelperAndTrigger.setText(builder);
        }

        // The initial check runs before the listener is set, so it neither saves settings nor
        // notifies checkedListener.
        RadioGroup radioGroup = (RadioGroup) findViewById(IdResources.trigger_mode_radio_group);
        radioGroup.check(modeToRadioId(SwipeSettings.getInstance().getTriggerMode()));
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int mode = -1;
                if (checkedId == IdResources.trigger_from_bottom_only_radio) {
                    mode = 0;
                } else if (checkedId == IdResources.float_helper_only_radio) {
                    mode = 1;
                    SwipeSettings.getInstance().setFloatHelperEnabled(true);
                    // 255 is the top of the 0-255 alpha range, so the helper is drawn fully
                    // opaque.
                    SwipeSettings.getInstance().setFloatHelperAlpha(255);
                } else if (checkedId == IdResources.float_helper_and_trigger_from_bottom_radio) {
                    // The combined mode turns the helper's enabled flag on before saving mode 2.
                    SwipeSettings.getInstance().setFloatHelperEnabled(true);
                    SwipeSettings.getInstance().setFloatHelperAlpha(255);
                    mode = 2;
                }

                if (-1 != mode) {
                    // The helper flags are written before the mode itself, and mode 0 leaves them
                    // unchanged.
                    SwipeSettings.getInstance().setTriggerMode(mode);
                    if (checkedListener != null) {
                        // The second argument passed on is the mode number, not checkedId.
                        checkedListener.onCheckedChanged(group, mode);
                    }
                }
            }
        });
    }

    public void setOnCheckedListener(RadioGroup.OnCheckedChangeListener listener) {
        checkedListener = listener;
    }

    private int modeToRadioId(int mode) {
        int id;
        switch (mode) {
            case 0:
                id = IdResources.trigger_from_bottom_only_radio;
                break;
            case 1:
                id = IdResources.float_helper_only_radio;
                break;
            case 2:
                id = IdResources.float_helper_and_trigger_from_bottom_radio;
                break;
            // Any stored value outside 0 to 2 checks the bottom-only radio.
            default:
                id = IdResources.trigger_from_bottom_only_radio;
                break;
        }

        return id;
    }

}
