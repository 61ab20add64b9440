/*
 * Folder item that declares no members of its own.
 */
package com.evsavel.duprivacylock.logic.vault.model;

public interface ItemView extends FolderItem
{

}
