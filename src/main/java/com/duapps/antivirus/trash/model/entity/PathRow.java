package com.duapps.antivirus.trash.model.entity;

/** A rules-database row waiting for its cloud update: id and last update time. */
public class PathRow {
    public long id;
    public long utime;
}
