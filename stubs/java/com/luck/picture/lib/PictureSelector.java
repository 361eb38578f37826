// Stand-in for PictureSelector (com.luck.picture.lib.PictureSelector), written from the app's callers: a pick goes
// to the system picker; obtainMultipleResult turns the picker's result (one URI or several) into LocalMedia with
// file paths (content is copied into the app's cache when it has no file path), and, when the pick asked for
// compression, a re-encoded copy in the compress save path.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    static PictureSelectionModel last;
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null || last == null) return result;
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            // Items past maxSelectNum are skipped here. For example, five picks with a maximum of
            // three give three LocalMedia.
            for (int i = 0; i < clip.getItemCount() && uris.size() < last.maxSelectNum; i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        Context context = last.activity.getApplicationContext();
        for (Uri uri : uris) {
            String path = toFile(context, uri);
            if (path == null) continue;
            LocalMedia media = new LocalMedia(path);
            if (last.compress) compress(media);
            result.add(media);
        }
        return result;
    }

    private static String toFile(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        File dir = new File(context.getCacheDir(), "picture_selector");
        if (!dir.isDirectory() && !dir.mkdirs()) return null;
        File out = new File(dir, System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + last.imageFormat);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    private static void compress(LocalMedia media) {
        Bitmap bitmap = BitmapFactory.decodeFile(media.getPath());
        if (bitmap == null) return;
        File dir = last.compressSavePath != null ? new File(last.compressSavePath) : new File(media.getPath()).getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) return;
        boolean png = ".png".equalsIgnoreCase(last.imageFormat);
        File out = new File(dir, "compress_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 80, os);
            media.setCompressed(true);
            media.setCompressPath(out.getAbsolutePath());
        } catch (Exception ignored) {
            // the original path stays usable
        } finally {
            bitmap.recycle();
        }
    }
}
