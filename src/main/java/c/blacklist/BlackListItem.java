/*
 * Plain record for one blacklist entry: a number, a name and a type, where BlackListAdapter treats
 * type 0 as an exact number and any other value as a prefix.
 */
package c.blacklist;

public final class BlackListItem {
    public String number;
    public String name;
    public int type;

    /**
     * The parameter order (number, type, name) differs from the field order.
     */
    public BlackListItem(String number, int type, String name) {
        this.number = number;
        this.type = type;
        this.name = name;
    }
}
