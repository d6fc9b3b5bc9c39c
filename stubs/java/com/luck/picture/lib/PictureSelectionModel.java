// Stand-in for PictureSelector 2.x PictureSelectionModel: only the builder calls this app makes.
// The system picker has no grid, preview, camera, crop or sound settings; those calls only chain.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

public class PictureSelectionModel {
    private final Activity activity;
    private int maxSelectNum = 9;
    private int selectionMode = 2;
    private boolean compress;

    PictureSelectionModel(Activity activity) {
        this.activity = activity;
    }

    public PictureSelectionModel maxSelectNum(int n) { maxSelectNum = n; return this; }
    public PictureSelectionModel minSelectNum(int n) { return this; }
    public PictureSelectionModel imageSpanCount(int n) { return this; }
    public PictureSelectionModel selectionMode(int mode) { selectionMode = mode; return this; }
    public PictureSelectionModel previewImage(boolean b) { return this; }
    public PictureSelectionModel previewVideo(boolean b) { return this; }
    public PictureSelectionModel enablePreviewAudio(boolean b) { return this; }
    public PictureSelectionModel isCamera(boolean b) { return this; }
    public PictureSelectionModel enableCrop(boolean b) { return this; }
    public PictureSelectionModel compress(boolean b) { compress = b; return this; }
    public PictureSelectionModel compressGrade(int grade) { return this; }
    public PictureSelectionModel compressMode(int mode) { return this; }
    public PictureSelectionModel glideOverride(int width, int height) { return this; }
    public PictureSelectionModel hideBottomControls(boolean b) { return this; }
    public PictureSelectionModel isGif(boolean b) { return this; }
    public PictureSelectionModel freeStyleCropEnabled(boolean b) { return this; }
    public PictureSelectionModel circleDimmedLayer(boolean b) { return this; }
    public PictureSelectionModel showCropFrame(boolean b) { return this; }
    public PictureSelectionModel showCropGrid(boolean b) { return this; }
    public PictureSelectionModel openClickSound(boolean b) { return this; }
    public PictureSelectionModel previewEggs(boolean b) { return this; }
    public PictureSelectionModel rotateEnabled(boolean b) { return this; }
    public PictureSelectionModel scaleEnabled(boolean b) { return this; }

    public void forResult(int requestCode) {
        int max = selectionMode == 1 ? 1 : maxSelectNum;
        PictureSelector.maxSelectNum = max;
        PictureSelector.compress = compress;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (max > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
