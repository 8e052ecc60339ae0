/* Stand-in for ARouter (com.alibaba.android.arouter.facade): a route with its extras, started as an Activity. */
package com.alibaba.android.arouter.facade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

public class Postcard {
    private final Context context;
    private final String path;
    private final Bundle extras = new Bundle();

    public Postcard(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Postcard withDouble(String key, double value) {
        extras.putDouble(key, value);
        return this;
    }

    /** Starts the route's Activity; a path that no Activity declares starts nothing, as ARouter's "lost" case. */
    public Object navigation() {
        Class<?> target = ARouter.find(path);
        if (target == null) {
            android.util.Log.w("ARouter", "no route for " + path);
            return null;
        }
        context.startActivity(new Intent(context, target).putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return null;
    }
}
