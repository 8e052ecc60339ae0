/* Stand-in for EasyPhotos (com.huantansheng.easyphotos), written from this app's callers: the media kinds an album can be filtered to. */
package com.huantansheng.easyphotos.constant;

public final class Type {
    public static final String IMAGE = "image";
    public static final String VIDEO = "video";

    private Type() {
    }

    public static String[] image() {
        return new String[]{IMAGE};
    }

    public static String[] all() {
        return new String[]{IMAGE, VIDEO};
    }
}
