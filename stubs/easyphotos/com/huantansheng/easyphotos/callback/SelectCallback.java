/* Stand-in for EasyPhotos (com.huantansheng.easyphotos), written from this app's callers: what the album answers once the user picked (or picked nothing). */
package com.huantansheng.easyphotos.callback;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public abstract class SelectCallback {
    /** The picked items and their paths, in the same order; isOriginal is always false here. */
    public abstract void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal);

    /** Nothing was picked. */
    public void onCancel() {
    }
}
