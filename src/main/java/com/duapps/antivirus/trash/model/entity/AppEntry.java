package com.duapps.antivirus.trash.model.entity;

/** An app named by a cloud trash path: package and display name. */
public class AppEntry {
    public String pkg;
    public String name;
}
