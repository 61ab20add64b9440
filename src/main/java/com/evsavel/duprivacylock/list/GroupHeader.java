package com.evsavel.duprivacylock.list;

/**
 * A group of the lock list (system switches, apps): its title.
 */
public class GroupHeader {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
