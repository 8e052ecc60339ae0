/* Stand-in for the banner library (com.zk.banner), written from this app's callers: shows a video page. */
package com.zk.banner.loader;

import android.content.Context;
import android.view.View;

public abstract class VideoLoader {
    public abstract View createView(Context context);

    public abstract void displayView(Context context, Object path, View view);
}
