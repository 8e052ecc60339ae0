/*
 * Stand-in for ARouter's launcher (com.alibaba.android.arouter.launcher), which finds its routes by scanning
 * dex files: here a path leads to the Activity, among those the manifest declares, whose @Route names it.
 * @Route is kept in the class file only (not at run time), so its path is read from there.
 */
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;

public class ARouter {
    private static final ARouter INSTANCE = new ARouter();
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    /**
     * Here the instance is returned even before init has run; ARouter's getInstance throws an
     * InitException until then.
     */
    public static ARouter getInstance() {
        return INSTANCE;
    }

    /**
     * An empty path passes here unchecked; ARouter's build throws a HandlerException for it.
     */
    public Postcard build(String path) {
        return new Postcard(app, path);
    }

    /** The declared Activity whose @Route has this path, or null. */
    public static Class<?> find(String path) {
        try {
            ActivityInfo[] activities = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities) {
                if (path.equals(routeOf(info.name))) return Class.forName(info.name);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException | IOException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    /** The path of the class's @Route, read from its class file's invisible annotations, or null. */
    static String routeOf(String className) throws IOException {
        InputStream in = ARouter.class.getResourceAsStream("/" + className.replace('.', '/') + ".class");
        if (in == null) return null;
        DataInputStream data = new DataInputStream(new BufferedInputStream(in));
        data.skipBytes(8);
        int count = data.readUnsignedShort();
        Object[] pool = new Object[count];
        for (int i = 1; i < count; i++) {
            int tag = data.readUnsignedByte();
            if (tag == 1) pool[i] = data.readUTF();
            else if (tag == 5 || tag == 6) {
                data.skipBytes(8);
                i++;
            } else data.skipBytes(tag == 7 || tag == 8 || tag == 16 || tag == 19 || tag == 20 ? 2 : tag == 15 ? 3 : 4);
        }
        data.skipBytes(6);
        data.skipBytes(2 * data.readUnsignedShort());
        for (int members = 0; members < 2; members++) {
            for (int n = data.readUnsignedShort(); n > 0; n--) {
                data.skipBytes(6);
                skipAttributes(data);
            }
        }
        String descriptor = "L" + Route.class.getName().replace('.', '/') + ";";
        for (int n = data.readUnsignedShort(); n > 0; n--) {
            String name = (String) pool[data.readUnsignedShort()];
            int length = data.readInt();
            if (!name.equals("RuntimeInvisibleAnnotations")) {
                data.skipBytes(length);
                continue;
            }
            for (int a = data.readUnsignedShort(); a > 0; a--) {
                boolean route = descriptor.equals(pool[data.readUnsignedShort()]);
                for (int e = data.readUnsignedShort(); e > 0; e--) {
                    String element = (String) pool[data.readUnsignedShort()];
                    String value = elementValue(data, pool);
                    if (route && element.equals("path")) return value;
                }
            }
        }
        return null;
    }

    /** Reads one annotation element value; a String's text, else null. */
    private static String elementValue(DataInputStream data, Object[] pool) throws IOException {
        int tag = data.readUnsignedByte();
        if (tag == 'e') {
            data.skipBytes(4);
        } else if (tag == '@') {
            data.skipBytes(2);
            for (int e = data.readUnsignedShort(); e > 0; e--) {
                data.skipBytes(2);
                elementValue(data, pool);
            }
        } else if (tag == '[') {
            for (int e = data.readUnsignedShort(); e > 0; e--) elementValue(data, pool);
        } else {
            int index = data.readUnsignedShort();
            return tag == 's' ? (String) pool[index] : null;
        }
        return null;
    }

    private static void skipAttributes(DataInputStream data) throws IOException {
        for (int n = data.readUnsignedShort(); n > 0; n--) {
            data.skipBytes(2);
            data.skipBytes(data.readInt());
        }
    }
}
