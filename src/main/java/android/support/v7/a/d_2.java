/*
 * Integer resource IDs for the card view styles: base, dark and light.
 */
package android.support.v7.a;

public final class d_2 {
    public static final int CardView = 2131427356;
    public static final int CardView_Dark = 2131427357;
    public static final int CardView_Light = 2131427358;
}
