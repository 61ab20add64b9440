/*
 * Holds one integer resource ID, named default_gap.
 */
package android.support.v7.b;

public final class b_2 {
    public static final int default_gap = 2131296875;
}
