// Stand-in for PictureSelector (com.luck.picture.lib.entity.LocalMedia): one chosen file, with its compressed copy.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String path;
    private boolean compressed;
    private String compressPath;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public boolean isCompressed() { return compressed; }

    public void setCompressed(boolean compressed) { this.compressed = compressed; }

    public String getCompressPath() { return compressPath; }

    public void setCompressPath(String compressPath) { this.compressPath = compressPath; }
}
