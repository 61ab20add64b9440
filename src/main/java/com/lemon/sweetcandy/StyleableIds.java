/*
 * Pairs int arrays of attribute identifiers with int offsets into them: for each array name X,
 * every constant X_attr is a position inside X, so X[X_attr] yields that attribute's identifier.
 * Within each group the offsets are distinct and together cover every slot from zero to the array
 * length minus one. Adding an attribute therefore means appending to the array and giving the new
 * name the next offset.
 */
package com.lemon.sweetcandy;

public final class StyleableIds {
    public static final int[] AdsAttrs = new int[]{2130771975, 2130771976, 2130771977};
    public static final int AdsAttrs_adSize = 0;
    public static final int AdsAttrs_adSizes = 1;
    public static final int AdsAttrs_adUnitId = 2;
    public static final int[] BatteryPercentView = new int[]{2130771981};
    public static final int BatteryPercentView_isNormalStyle = 0;
    public static final int[] RecyclerView = new int[]{16842948, 2130772126, 2130772127, 2130772128, 2130772129};
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_layoutManager = 1;
    /**
     * Offsets follow array position, not the order the names are listed: reverseLayout is 3 and
     * spanCount is 2, so RecyclerView[2] is 2130772127.
     */
    public static final int RecyclerView_reverseLayout = 3;
    public static final int RecyclerView_spanCount = 2;
    public static final int RecyclerView_stackFromEnd = 4;
    public static final int[] SlideUnSweetHintView = new int[]{2130772199, 2130772200, 2130772201};
    public static final int SlideUnSweetHintView_hintText = 0;
    public static final int SlideUnSweetHintView_hintTextColor = 1;
    public static final int SlideUnSweetHintView_hintTextSize = 2;
    public static final int[] TBRipple = new int[]{2130772207, 2130772208, 2130772209};
    /**
     * The same holds here: the corner-radius offset is 0, so TBRipple[0] is 2130772207 even though
     * that name is listed last.
     */
    public static final int TBRipple_TBRippleBackground = 1;
    public static final int TBRipple_TBRippleColor = 2;
    public static final int TBRipple_TBRippleCornerRadius = 0;
    public static final int[] TaboolaView = new int[]{2130772210, 2130772211, 2130772212, 2130772213, 2130772214, 2130772215, 2130772216, 2130772217, 2130772218, 2130772219, 2130772220, 2130772221, 2130772222, 2130772223, 2130772224};
    /**
     * Camel-case and underscore spellings of one word are separate slots, such as 12 here and 6
     * for auto_resize_height, so each reads a different identifier.
     */
    public static final int TaboolaView_autoResizeHeight = 12;
    public static final int TaboolaView_auto_resize_height = 6;
    public static final int TaboolaView_itemClickEnabled = 14;
    public static final int TaboolaView_item_click_enabled = 8;
    public static final int TaboolaView_mode = 1;
    public static final int TaboolaView_pageType = 9;
    public static final int TaboolaView_pageUrl = 11;
    public static final int TaboolaView_page_type = 3;
    public static final int TaboolaView_placement = 2;
    public static final int TaboolaView_publisher = 0;
    public static final int TaboolaView_scrollEnabled = 13;
    public static final int TaboolaView_scroll_enabled = 7;
    public static final int TaboolaView_targetType = 10;
    public static final int TaboolaView_target_type = 4;
    public static final int TaboolaView_url = 5;
    public static final int[] lsFontTextView = new int[]{2130772287, 2130772288, 2130772289, 2130772290, 2130772291};
    public static final int lsFontTextView_lsAutoResize = 1;
    public static final int lsFontTextView_lsFontSize1 = 2;
    public static final int lsFontTextView_lsFontSize2 = 3;
    public static final int lsFontTextView_lsFontType = 0;
    public static final int lsFontTextView_lsIsUseFontEver = 4;

    /**
     * Has no effect; every member is static.
     */
    public StyleableIds() {
    }
}
