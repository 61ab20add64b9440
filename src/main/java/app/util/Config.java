/*
 * Holds one shared, mutable level and text pair; setLevelAndText replaces both values together.
 */
package app.util;

public final class Config {

    public static Config INSTANCE = new Config();

    public int level = 1;
    public String text;

    private Config() {
    }

    public final void setLevelAndText(int level, String txt) {
        this.level = level;
        this.text = txt;
    }
}
