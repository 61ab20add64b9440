/*
 * Component contract for an album: path, name, modification time, and separate photo, video and
 * file lists.
 */
package com.evsavel.duprivacylock.logic.vault.model;

import com.evsavel.duprivacylock.logic.registry.core.api.Component;

import java.util.List;

public interface Album extends Component
{
    String getPath();
    String getName();
    long   getLastModified();
    List<FileItem> getPhotos();
    List<FileItem> getVideos();
    List<FileItem> getFiles();
}
