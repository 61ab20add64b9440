/*
 * Singleton component contract, listenable through ChangeListener. It covers lock state,
 * selection, sort mode, file and album operations with boolean results, and position-based access
 * to files, albums and folders.
 */
package com.evsavel.duprivacylock.logic.vault.model;

import com.evsavel.duprivacylock.logic.registry.core.api.Listenable;
import com.evsavel.duprivacylock.logic.registry.core.api.SingletonComponent;

import java.util.List;

public interface VaultManager extends SingletonComponent, Listenable<ChangeListener>
{
    boolean isLocked();
    void clearSelection();
    int getSelectedCount();
    void setSortMode(int sortMode);

    /**
     * hideFiles returns no result, unlike moveFiles and the other operations that report success
     * as a boolean.
     */
    void hideFiles(List<String> files, List<String> albums);
    boolean moveFiles(List<String> files, List<String> albums);
    boolean renameFile(String srcName, String dstName);
    boolean deleteAlbum(String albumPath);
    boolean hasFile(String fileName);
    boolean containsFile(String fileName);

    boolean exists(String itemName);

    int getCount();
    int getCountAt(int position);

    FileItem        getFileAt(int position);
    Album           getAlbumAt(int position);
    FolderItem      getFolderAt(int position);

    boolean isPhotoSelected(int position);
    Album findAlbum(String albumName);

}
