// Stand-in for PictureSelector 2.x LocalMedia: only the members this app calls.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String compressPath;

    public LocalMedia(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public boolean isCompressed() {
        return compressPath != null;
    }
}
