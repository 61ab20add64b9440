package com.evsavel.duprivacylock;

/**
 * A number on the call block list: the number, the name shown for it, and whether the row is
 * marked for removal.
 */
public class BlackListItem {
    private String number;
    private String name;
    private boolean selected;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
