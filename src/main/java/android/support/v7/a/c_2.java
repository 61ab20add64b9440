/*
 * Integer resource IDs for the card view's shadow inset, default elevation and default radius.
 */
package android.support.v7.a;

public final class c_2 {
    public static final int cardview_compat_inset_shadow = 2131296788;
    public static final int cardview_default_elevation = 2131296789;
    public static final int cardview_default_radius = 2131296790;
}
