/*
 * Builds one buzz row: inflates a row layout into itself, sizes the two given TextViews by weight
 * according to their text length, styles them and adds them to the row's content layout. The
 * caller picks a color scheme from 1 to 3; any other value leaves the text colors unchanged. The
 * TextViews must not already have a parent, since addView rejects a child attached elsewhere.
 */
package com.daldato.lazyswipe.ad.extra;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.lazyswipe.Dimen;
import com.daldato.lazyswipe.DrawableIds;
import com.daldato.lazyswipe.IdResources;
import com.daldato.lazyswipe.LayoutResources;
import com.duapps.ad.base.LogHelper;

public class BuzzItemView extends LinearLayout {
    private Context context;
    private int colorScheme;
    private TextView leftText, rightText;
    private ViewGroup rootView;

    private int padding;
    private int itemHeight;
    private LinearLayout contentLayout;
    private int itemBottomMargin;

    public BuzzItemView(Context context, TextView textleft, TextView textright, int colorScheme) {
        super(context, null);
        init(context, textleft, textright, colorScheme);
    }

    private void init(Context context, TextView textleft, TextView textright, int colorScheme) {
        this.context = context;
        this.colorScheme = colorScheme;

        leftText = textleft;
        rightText = textright;

        itemBottomMargin = getResources().getDimensionPixelSize(Dimen.yahoo_search_buzz_item_margin_bottom_normal);

        // inflate with this as root attaches the layout to this view and returns the root, so
        // rootView is this view.
        rootView = (ViewGroup)inflate(this.context, LayoutResources.search_buzz_item, this);
        contentLayout = (LinearLayout)rootView.findViewById(IdResources.search_buzz_item_layout);

        // Weights are set before the views are added, so contentLayout receives them with
        // LinearLayout params already in place.
        adjustWeights(leftText, rightText);
        setTextStyle(leftText);
        setTextStyle(rightText);
        applyColorScheme(this.colorScheme);
        contentLayout.addView(leftText);
        contentLayout.addView(rightText);
    }

    private void adjustWeights(TextView textLeft, TextView textRight) {

        // 金色icon的长度换算成字数：icon尺寸 / 字号
        final float RATIO_GOLDEN_ICON_LENGTH = (float)context.getResources().getDimensionPixelOffset(
                Dimen.yahoo_search_buzz_icon_size)
                / context.getResources().getDimensionPixelOffset(Dimen.buzz_item_lock_srceen_text_size);

        String leftWord = textLeft.getText().toString();
        String rightWord = textRight.getText().toString();

        // Each side's length is its character count, plus the icon width in characters when a
        // right-hand compound drawable (index 2) is set; a 40px icon with 20px text adds 2.
        float leftLength = leftWord.length();
        // 有金色小图标
        if (textLeft.getCompoundDrawables()[2] != null) {
            leftLength += RATIO_GOLDEN_ICON_LENGTH;
        }
        float rightLength = rightWord.length();
        if (textRight.getCompoundDrawables()[2] != null) {
            rightLength += RATIO_GOLDEN_ICON_LENGTH;
        }
        LogHelper.d("BuzzItemSwipeLayout", "textLeft.length : " + leftLength + ", textRight.length : " + rightLength);

        float leftWeight, rightWeight;
        // With both lengths positive the ratio is positive and the first branch runs: left 4 and
        // right 8 give weights 0.5 and 1, so the left text gets a third of the space left after
        // margins.
        float value = leftLength / rightLength;
        LogHelper.d("BuzzItemSwipeLayout", "value : " + value);

        if (value > 0) {
            leftWeight = value;
            rightWeight = 1;
        } else {
            leftWeight = 1;
            rightWeight = rightLength / leftLength;
        }

        LogHelper.d("BuzzItemSwipeLayout", "weightLeft : " + leftWeight + ", weightRight : " + rightWeight);
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, leftWeight);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, rightWeight);
        // Only the left text gets a right margin, which keeps a gap between the pair.
        leftParams.rightMargin = getResources().getDimensionPixelSize(Dimen.swipe_buzz_item_margin_right);
        leftParams.bottomMargin = itemBottomMargin;
        rightParams.bottomMargin = itemBottomMargin;

        leftText.setLayoutParams(leftParams);
        rightText.setLayoutParams(rightParams);
    }

    private void setTextStyle(TextView text) {
        // padding and itemHeight are read again on each call; both calls load the same values.
        padding = getResources().getDimensionPixelSize(Dimen.yahoo_search_buzz_item_padding);
        itemHeight = getResources().getDimensionPixelSize(Dimen.yahoo_search_buzz_item_height);
        // Single line with an end ellipsis, so long text is cut off instead of wrapping past the
        // fixed height.
        text.setSingleLine();
        text.setGravity(Gravity.CENTER);
        text.setHeight(itemHeight);
        text.setPadding(padding, 0, padding, 0);
        text.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        text.setBackgroundResource(DrawableIds.buzz_item_swipe_drawable);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimensionPixelSize(Dimen.buzz_item_lock_srceen_text_size));
    }

    private void applyColorScheme(final int colorScheme) {
        // BuzzCardView passes the row number, so rows 1, 2 and 3 get schemes 1, 2 and 3.
        switch (colorScheme) {
            case 1:
                leftText.setTextColor(Color.parseColor("#FF77D0EF"));
                rightText.setTextColor(Color.parseColor("#FFFF9D9D"));
                break;
            case 2:
                leftText.setTextColor(Color.parseColor("#FFFFB100"));
                rightText.setTextColor(Color.parseColor("#FF76E3AF"));
                break;
            case 3:
                leftText.setTextColor(Color.parseColor("#FF76E3AF"));
                rightText.setTextColor(Color.parseColor("#FF77D0EF"));
                break;
        }
    }

}
