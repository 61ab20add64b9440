/*
 * Plain fields for one captured photo: time, names, image bytes.
 */
package com.evsavel.duprivacylock.lock.facecapture;

public class PhotoRecord {
    public long time;
    public String name;
    public String packageName;
    public byte[] image;
}
