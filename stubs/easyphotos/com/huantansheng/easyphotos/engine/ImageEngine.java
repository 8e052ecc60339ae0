/* Stand-in for EasyPhotos (com.huantansheng.easyphotos), written from this app's callers: how the album would show a picture (the app passes one in; this album shows none). */
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    void loadPhoto(Context context, Uri uri, ImageView imageView);
}
