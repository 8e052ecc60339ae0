/* Stand-in for EasyPhotos (com.huantansheng.easyphotos), written from this app's callers: the album options and start(), which, with no UI, picks the image/video files lying in the pictures folders (Environment.DIRECTORY_PICTURES, public and app-specific), keeps those the options allow, sorted by name, at most one (the app never asks for more), and answers the SelectCallback on the main thread: onResult, or onCancel when none fits. */
package com.huantansheng.easyphotos.builder;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.constant.Type;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AlbumBuilder {
    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        MIME_TYPES.put("jpg", "image/jpeg");
        MIME_TYPES.put("jpeg", "image/jpeg");
        MIME_TYPES.put("png", "image/png");
        MIME_TYPES.put("gif", "image/gif");
        MIME_TYPES.put("webp", "image/webp");
        MIME_TYPES.put("bmp", "image/bmp");
        MIME_TYPES.put("heic", "image/heic");
        MIME_TYPES.put("mp4", "video/mp4");
        MIME_TYPES.put("3gp", "video/3gpp");
        MIME_TYPES.put("webm", "video/webm");
        MIME_TYPES.put("mkv", "video/x-matroska");
        MIME_TYPES.put("mov", "video/quicktime");
        MIME_TYPES.put("avi", "video/x-msvideo");
    }

    private final Activity activity;
    /**
     * The camera flag and image engine are only kept, so no camera entry is offered and no
     * thumbnail is loaded. The EasyPhotos album shows both.
     */
    private final boolean isShowCamera;
    private final ImageEngine imageEngine;
    private final int count = 1;
    private List<String> filterTypes = Arrays.asList(Type.all());
    /**
     * The single-checked-back flag, the puzzle and clean menu flags and the aspect ratio are
     * stored but never read. EasyPhotos uses them on its album screen and in its crop step.
     */
    private boolean singleCheckedBack;
    private boolean showGif;
    private boolean puzzleMenu;
    private boolean cleanMenu;
    private boolean crop;
    private float[] aspectRatio;
    private int videoMaxSecond = Integer.MAX_VALUE;

    public AlbumBuilder(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        this.activity = activity;
        this.isShowCamera = isShowCamera;
        this.imageEngine = imageEngine;
    }

    public AlbumBuilder enableSingleCheckedBack(boolean singleCheckedBack) {
        this.singleCheckedBack = singleCheckedBack;
        return this;
    }

    /** Keeps only these kinds (Type.IMAGE, Type.VIDEO). */
    public AlbumBuilder filter(String... types) {
        this.filterTypes = Arrays.asList(types);
        return this;
    }

    /** Whether GIF pictures may be picked (not by default). */
    public AlbumBuilder setGif(boolean showGif) {
        this.showGif = showGif;
        return this;
    }

    public AlbumBuilder setPuzzleMenu(boolean puzzleMenu) {
        this.puzzleMenu = puzzleMenu;
        return this;
    }

    public AlbumBuilder setCleanMenu(boolean cleanMenu) {
        this.cleanMenu = cleanMenu;
        return this;
    }

    /** Videos longer than this are left out (when their length can be read). */
    public AlbumBuilder setVideoMaxSecond(int videoMaxSecond) {
        this.videoMaxSecond = videoMaxSecond;
        return this;
    }

    /** Pictures get a cropPath; the stand-in does not crop, so it is the picture's own path. */
    public AlbumBuilder isCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public AlbumBuilder AspectRatio(float[] aspectRatio) {
        this.aspectRatio = aspectRatio;
        return this;
    }

    public void start(SelectCallback callback) {
        ArrayList<Photo> photos = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        for (File file : candidates()) {
            if (photos.size() >= count) {
                break;
            }
            Photo photo = toPhoto(file);
            if (photo != null) {
                photos.add(photo);
                paths.add(photo.path);
            }
        }
        // The folder scan has already run on the caller's thread, but the answer is posted, so it
        // arrives after start returns. EasyPhotos answers only once the user finishes picking.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (photos.isEmpty()) {
                callback.onCancel();
            } else {
                callback.onResult(photos, paths, false);
            }
        });
    }

    /** The files of the pictures folders, one per path, sorted by name. */
    private List<File> candidates() {
        Map<String, File> byPath = new LinkedHashMap<>();
        File[] folders = {
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                activity == null ? null : activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        };
        for (File folder : folders) {
            File[] files = folder == null ? null : folder.listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                if (file.isFile()) {
                    byPath.put(file.getAbsolutePath(), file);
                }
            }
        }
        List<File> files = new ArrayList<>(byPath.values());
        files.sort(Comparator.comparing(File::getName).thenComparing(File::getAbsolutePath));
        return files;
    }

    /** The file as a Photo, or null when the options leave it out. */
    private Photo toPhoto(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String mime = dot < 0 ? null : MIME_TYPES.get(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        if (mime == null) {
            return null;
        }
        String kind = mime.substring(0, mime.indexOf('/'));
        if (!filterTypes.contains(kind) || (!showGif && mime.equals("image/gif"))) {
            return null;
        }
        Photo photo = new Photo(name, file.getAbsolutePath(), mime);
        photo.size = file.length();
        if (Type.IMAGE.equals(kind)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photo.path, options);
            photo.width = Math.max(options.outWidth, 0);
            photo.height = Math.max(options.outHeight, 0);
            if (crop) {
                photo.cropPath = photo.path;
            }
        } else {
            readVideo(photo);
            if (photo.duration > videoMaxSecond * 1000L) {
                return null;
            }
        }
        return photo;
    }

    private static void readVideo(Photo photo) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(photo.path);
            photo.width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            photo.height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            photo.duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            int rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            if (rotation == 90 || rotation == 270) {
                int width = photo.width;
                photo.width = photo.height;
                photo.height = width;
            }
        } catch (RuntimeException unreadable) {
            // length, width and height stay 0
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }

    private static int parse(String number) {
        try {
            return number == null ? 0 : Integer.parseInt(number.trim());
        } catch (NumberFormatException notANumber) {
            return 0;
        }
    }
}
