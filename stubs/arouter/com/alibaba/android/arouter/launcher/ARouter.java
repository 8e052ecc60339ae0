/*
 * Stand-in for ARouter's launcher (com.alibaba.android.arouter.launcher), which finds its routes by scanning
 * dex files: here a path leads to the Activity, among those the manifest declares, whose @Route names it.
 */
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;

public class ARouter {
    private static final ARouter INSTANCE = new ARouter();
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static ARouter getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(app, path);
    }

    /** The declared Activity whose @Route has this path, or null. */
    public static Class<?> find(String path) {
        try {
            ActivityInfo[] activities = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities) {
                Class<?> type = Class.forName(info.name);
                Route route = type.getAnnotation(Route.class);
                if (route != null && route.path().equals(path)) return type;
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }
}
