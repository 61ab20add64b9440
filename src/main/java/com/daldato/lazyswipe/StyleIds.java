/*
 * Holds style and theme IDs as fixed int literals, one per named style, for calls that take a
 * style resource ID. Java copies each compile-time constant into the code that uses it, so a
 * changed value only reaches callers once they are recompiled. Nothing here keeps these values in
 * step with the app's generated resource IDs.
 */
package com.daldato.lazyswipe;

/**
 * The helper class accesses into resources without "R"
 */

final public class StyleIds {

        public static final int AppThemeNoTitle = 2131427351;
        public static final int AppLockDialogStyle = 2131427349;
        public static final int BuzzItemDefault = 2131427352;
        public static final int BuzzItemOthers = 2131427355;
        /**
         * DialogFullScreen and Dialog_Fullscreen hold different values, so they are two separate
         * styles and not aliases.
         */
        public static final int DialogFullScreen = 2131427365;
        public static final int Dialog_Fullscreen = 2131427366;
        public static final int FullHeightDialog = 2131427372;
        public static final int HalfTrunslucent = 2131427373;
        public static final int Loading_Dialog_Fullscreen = 2131427374;
        public static final int SearchBuzzItemNormal = 2131427439;
        public static final int SearchBuzzItemWhite = 2131427440;
        public static final int SearchEnginesDialog = 2131427441;
        public static final int SwipeToastDialogStyle = 2131427442;
        public static final int SwipeTransparent = 2131427443;
        public static final int SwipeTriggerAreaDialogTransparent = 2131427444;
        public static final int Swipe_Intelligence_Dialog = 2131427445;
        public static final int Theme_IAPTheme = 2131427447;
        public static final int progress_Dialog_Fullscreen = 2131427499;
}
