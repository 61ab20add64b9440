/*
 * Folder item adding a type, a date and a long-returning setup method.
 */
package com.evsavel.duprivacylock.logic.vault.model;

public interface FileItem extends FolderItem
{
    int getType();
    long getDate();
    long setup();
}
