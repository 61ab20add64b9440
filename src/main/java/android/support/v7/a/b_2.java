/*
 * Integer resource IDs for the four card view colors, each named after the color it stands for.
 */
package android.support.v7.a;

public final class b_2 {
    public static final int cardview_dark_background = 2131492917;
    public static final int cardview_light_background = 2131492918;
    public static final int cardview_shadow_end_color = 2131492919;
    public static final int cardview_shadow_start_color = 2131492920;
}
