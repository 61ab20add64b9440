package c.blacklist;

/**
 * Block list entry; type 0 is an exact number and type 1 a prefix.
 */
public final class BlackListItem {
    public String number;
    public String name;
    public int type;

    public BlackListItem(String str, int i, String str2) {
        this.number = str;
        this.type = i;
        this.name = str2;
    }
}
