/*
 * Pairs each attribute ID array with index constants that give an attribute's position in that
 * array. A TypedArray returned by obtainStyledAttributes is laid out in the same positions. An
 * index is only valid against its own array. For example, RecyclerView_spanCount is 2, so it picks
 * the third entry, 2130772127.
 */
package com.daldato.lazyswipe;

/**
 * The helper class accesses into resources without "R"
 */

final public class StyleableIds {

        public static final int[] AdsAttrs = new int[]{2130771975, 2130771976, 2130771977};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] DragCurveGridView = new int[]{2130772044};
        public static final int DragCurveGridView_dragview_title = 0;
        public static final int[] MsgRoundImageView = new int[]{2130772124};
        public static final int MsgRoundImageView_round_degree = 0;
        /**
         * Index 0 belongs to the platform orientation attribute, so its entry must stay first. The
         * indexes are not declared in array order: spanCount is 2 and reverseLayout is 3.
         */
        public static final int[] RecyclerView = new int[]{16842948, 2130772126, 2130772127, 2130772128, 2130772129};
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_stackFromEnd = 4;
        /**
         * TBRipple_TBRippleCornerRadius is 0, so it reads 2130772207; Background and Color follow
         * at 1 and 2.
         */
        public static final int[] TBRipple = new int[]{2130772207, 2130772208, 2130772209};
        public static final int TBRipple_TBRippleBackground = 1;
        public static final int TBRipple_TBRippleColor = 2;
        public static final int TBRipple_TBRippleCornerRadius = 0;
        /**
         * Fifteen entries, indexed 0 to 14. The camel-case and underscore spellings of the same
         * words are separate slots. For example, autoResizeHeight is 12 and auto_resize_height is
         * 6.
         */
        public static final int[] TaboolaView = new int[]{2130772210, 2130772211, 2130772212, 2130772213, 2130772214,
                2130772215, 2130772216, 2130772217, 2130772218, 2130772219, 2130772220, 2130772221, 2130772222,
                2130772223, 2130772224};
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
}
