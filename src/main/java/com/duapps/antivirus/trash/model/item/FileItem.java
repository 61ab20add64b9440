package com.duapps.antivirus.trash.model.item;

/**
 * A large file found through MediaStore.
 */
public class FileItem extends TrashFile {
    public long mediaId;
}
