/*
 * Styleable attribute array for RecyclerView plus index constants; each RecyclerView_ constant is
 * a position in that array, so reverseLayout reads slot 3 and spanCount reads slot 2.
 */
package android.support.v7.c;

public final class b_2 {
    public static final int[] RecyclerView = new int[]{16842948, 2130772126, 2130772127, 2130772128, 2130772129};
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_layoutManager = 1;
    public static final int RecyclerView_reverseLayout = 3;
    public static final int RecyclerView_spanCount = 2;
    public static final int RecyclerView_stackFromEnd = 4;
}
