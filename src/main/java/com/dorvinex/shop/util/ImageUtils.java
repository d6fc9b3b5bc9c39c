package com.dorvinex.shop.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;

/** Downloads a picture into the public Pictures folder and tells the gallery. Call off the main thread. */
public class ImageUtils {
    private static final ImageUtils INSTANCE = new ImageUtils();

    public static ImageUtils getIntance() {
        return INSTANCE;
    }

    /** Returns a shareable content Uri of the saved picture, or null when it could not be saved. */
    public static Uri saveImageToGallery(Context context, String url) {
        try {
            Bitmap bitmap = Glide.with(context.getApplicationContext()).asBitmap().load(url).submit().get();
            File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            File file = File.createTempFile("IMG_", ".jpg", dir);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        } catch (Exception e) {
            LogUtil.e("saveImageToGallery " + url + ": " + e);
            return null;
        }
    }
}
