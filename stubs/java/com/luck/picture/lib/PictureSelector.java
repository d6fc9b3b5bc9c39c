// Stand-in for PictureSelector 2.x (com.luck.picture.lib): only the members this app calls.
// forResult opens the system image picker; obtainMultipleResult reads the picked images back
// and, when compress(true) was set, writes each one as a JPEG into the cache folder.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private static final int MAX_SIDE = 1280;

    static Context appContext;
    static int maxSelectNum = 9;
    static boolean compress;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        List<LocalMedia> result = new ArrayList<>();
        for (int i = 0; i < uris.size() && i < maxSelectNum; i++) {
            result.add(new LocalMedia(compress ? compress(uris.get(i), i) : null));
        }
        return result;
    }

    private static String compress(Uri uri, int index) {
        ContentResolver resolver = appContext.getContentResolver();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = resolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap;
            try (InputStream in = resolver.openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            File file = new File(appContext.getCacheDir(), "picture_" + System.currentTimeMillis() + "_" + index + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
