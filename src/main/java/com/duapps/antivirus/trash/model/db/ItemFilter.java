package com.duapps.antivirus.trash.model.db;

/** Decides whether a rules-database row is filtered out (true: skip it). */
public interface ItemFilter<T> {
    boolean accept(T item);
}
