/* Stand-in for EasyPhotos (com.huantansheng.easyphotos), the photo album: one picked picture or video. */
package com.huantansheng.easyphotos.models.album.entity;

public class Photo {
    public String name;
    public String path;
    public String type;

    public Photo(String name, String path, String type) {
        this.name = name;
        this.path = path;
        this.type = type;
    }
}
