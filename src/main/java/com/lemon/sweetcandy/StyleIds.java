/*
 * Holds named int identifiers as compile-time constants, which are inlined into callers at compile
 * time; names are alphabetical and the values rise with them.
 */
package com.lemon.sweetcandy;

public final class StyleIds {
    public static final int AppThemeNoTitle = 2131427351;
    public static final int BuzzItemLockScreenDefault = 2131427353;
    public static final int BuzzItemLockScreenOthers = 2131427354;
    public static final int DialogFullScreen = 2131427365;
    /**
     * This is distinct from DialogFullScreen despite the similar name; the two values are
     * consecutive, and using one for the other picks a different identifier.
     */
    public static final int Dialog_Fullscreen = 2131427366;
    public static final int FullHeightDialog = 2131427372;
    public static final int Loading_Dialog_Fullscreen = 2131427374;
    public static final int LockScreenDialogStyle = 2131427375;
    public static final int SearchBuzzItemNormal = 2131427439;
    public static final int SearchBuzzItemWhite = 2131427440;
    public static final int SearchEnginesDialog = 2131427441;
    public static final int Theme_IAPTheme = 2131427447;

    public StyleIds() {
    }
}
