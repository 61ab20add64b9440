/*
 * One row of the trending card: two item TextViews side by side inside an inflated content layout,
 * sized by text length and styled by row position. setup runs its steps in a fixed order. First
 * applyWeights sets layout params and bottom margins. Then setSearchBuzzStyle gives one side a
 * background and text style, and applyBackgroundAlpha adjusts the pair. Next setTextStyle makes
 * both views single-line and centred. Last, both views are added to contentLayout. position is the
 * 1-based row index; total is the item count from BuzzCardView.
 */
package com.lemon.sweetcandy.ad.buzz;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.ad.base.LogHelper;
import com.lemon.sweetcandy.DimenResources;
import com.lemon.sweetcandy.LayoutIds;
import com.lemon.sweetcandy.StyleIds;
import com.lemon.sweetcandy.SweetCandyDrawableIds;
import com.lemon.sweetcandy.SweetCandyViewIds;

public class BuzzItemLayout extends LinearLayout {

    private Context context;
    private TextView leftText;
    private TextView rightText;
    private ViewGroup rootView;
    private LinearLayout contentLayout;
    private int position;
    private int total;
    private int padding;
    private int marginBottom;
    private int marginBottomNormal;
    private int itemHeight;

    public BuzzItemLayout(Context context, TextView tv_l, TextView tv_r, int total, int position) {
        super(context, null);
        setup(context, tv_l, tv_r, total, position);
    }

    private void setup(Context context, TextView tv_l, TextView tv_r, int total, int position) {
        this.context = context;
        this.position = position;
        this.total = total;
        this.leftText = tv_l;
        this.rightText = tv_r;
        Resources r = getResources();
        // Both bottom margins must be read before applyWeights, which chooses between them.
        marginBottomNormal = r.getDimensionPixelSize(DimenResources.yahoo_search_buzz_item_margin_bottom_normal);
        marginBottom = r.getDimensionPixelSize(DimenResources.yahoo_search_buzz_item_margin_bottom);

        rootView = (ViewGroup) inflate(this.context, LayoutIds.search_buzz_item, this);
        contentLayout = (LinearLayout) rootView.findViewById(SweetCandyViewIds.search_buzz_item_layout);

        applyWeights(leftText, rightText);

        setSearchBuzzStyle(position);

        setTextStyle(this.leftText);
        setTextStyle(this.rightText);

        // A view can have only one parent; addView throws IllegalStateException if an item already
        // sits in another layout, so each TextView may appear in one row only.
        contentLayout.addView(this.leftText);
        contentLayout.addView(this.rightText);
    }

    /**
     * 其实就是按照文字数的多少来进行显示控制 ，有默认的目标比例
     */
    private void applyWeights(TextView leftText, TextView rightText) {
        int width_ds = context.getResources().getDimensionPixelOffset(
                DimenResources.yahoo_search_buzz_icon_size);
        int divide = context.getResources().getDimensionPixelOffset(
                DimenResources.buzz_item_lock_srceen_text_size);
        // percentage turns the icon width into a count of characters. For example, a 36 px icon
        // over a 12 px value counts as 3 characters.
        float percentage = ((float) width_ds) / divide;

        float weightLeft = 1;
        float weightRight = 1;

        String textLeft = leftText.getText().toString();
        String textRight = rightText.getText().toString();

        float length_textLeft = textLeft.length();
        // Index 2 of getCompoundDrawables is the right-hand drawable; when one is present, its
        // width is added as percentage extra characters.
        if (leftText.getCompoundDrawables()[2] != null) {
            length_textLeft += percentage;
        }

        float length_textRight = textRight.length();
        if (rightText.getCompoundDrawables()[2] != null) {
            length_textRight += percentage;
        }

        LogHelper.d("BuzzItemSweetCandyLayout",
                "textLeft.length : " + length_textLeft + ", textRight.length : " + length_textRight);
        // Worked example: left "abcd" with an icon (4 + 3 = 7) and right "ab" (2) give value 3.5.
        // The weights become 3.5 and 1, so the left view gets 3.5/4.5 of the row width. For any
        // non-empty left text value is positive, so only the left weight changes and the right
        // stays 1.
        float value = length_textLeft / length_textRight;
        LogHelper.d("BuzzItemSweetCandyLayout", "value : " + value);

        if (value > 0) {
            weightLeft = value;
        } else {
            weightRight = length_textRight / length_textLeft;
        }

        LogHelper.d("BuzzItemSweetCandyLayout", "weightLeft : " + weightLeft + ", weightRight : " + weightRight);

        // A width of 0 with a weight makes the LinearLayout split the row by the weights alone.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,
                weightLeft);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,
                weightRight);
        leftParams.rightMargin = getResources().getDimensionPixelSize(DimenResources.yahoo_search_buzz_item_margin_right);
        // Integer division picks the row whose position is half the item count; with 8 items that
        // is row 4, the last row, which gets marginBottom.
        if (position == total / 2) {
            leftParams.bottomMargin = this.marginBottom;
            rightParams.bottomMargin = this.marginBottom;
        } else {
            leftParams.bottomMargin = this.marginBottomNormal;
            rightParams.bottomMargin = this.marginBottomNormal;
        }
        leftText.setLayoutParams(leftParams);
        rightText.setLayoutParams(rightParams);
    }

    private void setTextStyle(TextView textView) {
        // padding and itemHeight are re-read on every call; both sides get the same fixed height
        // and horizontal padding.
        padding = getResources().getDimensionPixelSize(DimenResources.yahoo_search_buzz_item_padding);
        itemHeight = getResources().getDimensionPixelSize(DimenResources.yahoo_search_buzz_item_height);
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER);
        textView.setHeight(itemHeight);
        textView.setPadding(padding, 0, padding, 0);
        // valueOf("END") yields TruncateAt.END, so long labels are cut with an ellipsis at the
        // end.
        textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
    }

    private void setSearchBuzzStyle(int position) {
        // Odd rows give the left item the search_buzz_item background and the default style, even
        // rows the right item, so the highlighted side alternates from row to row.
        if (position % 2 == 0) {
            rightText.setBackgroundResource(SweetCandyDrawableIds.search_buzz_item);
            rightText.setTextAppearance(context, StyleIds.BuzzItemLockScreenDefault);
            leftText.setTextAppearance(context, StyleIds.BuzzItemLockScreenOthers);
        } else {
            leftText.setBackgroundResource(SweetCandyDrawableIds.search_buzz_item);
            leftText.setTextAppearance(context, StyleIds.BuzzItemLockScreenDefault);
            rightText.setTextAppearance(context, StyleIds.BuzzItemLockScreenOthers);
        }
        // Must run after the background is set above, because applyBackgroundAlpha calls
        // getBackground on the side that just received one.
        applyBackgroundAlpha(position);
    }

    private void applyBackgroundAlpha(int position) {

        // Rows 1 to 4 give the other side its own drawable and set the highlighted side's alpha to
        // 178 of 255, about 70% opaque. Later rows keep only the shared background.
        switch (position) {
            case 1:
                rightText.setBackgroundResource(SweetCandyDrawableIds.buzz_item_2);
                leftText.getBackground().setAlpha(178);
                break;
            case 2:
                leftText.setBackgroundResource(SweetCandyDrawableIds.buzz_item_3);
                rightText.getBackground().setAlpha(178);
                break;
            case 3:
                rightText.setBackgroundResource(SweetCandyDrawableIds.buzz_item_6);
                leftText.getBackground().setAlpha(178);
                break;
            case 4:
                leftText.setBackgroundResource(SweetCandyDrawableIds.buzz_item_7);
                rightText.getBackground().setAlpha(178);
                break;
            default:
                break;
        }
    }
}
