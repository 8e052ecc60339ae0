/* Stand-in for EasyPhotos (com.huantansheng.easyphotos), written from this app's callers: one picked picture or video. */
package com.huantansheng.easyphotos.models.album.entity;

public class Photo {
    public String name;
    public String path;
    /** MIME type such as "image/png" or "video/mp4" (the app's "add" placeholder uses plain "image"). */
    public String type;
    /** Path of the cropped picture; the stand-in does not crop, so it is the path itself when cropping was asked. */
    public String cropPath;
    /** File size in bytes. */
    public long size;
    public int width;
    public int height;
    /** Video length in milliseconds, 0 when unknown or for pictures. */
    public long duration;

    public Photo(String name, String path, String type) {
        this.name = name;
        this.path = path;
        this.type = type;
    }
}
