/*
 * Abstract background task that produces an edited copy of a bitmap: it copies the input into a
 * mutable ARGB_8888 bitmap, turns the editor image view's matrix into the matrix returned by
 * MatrixHelper's inverse(), and lets a subclass draw its edits through drawEdits with it. The
 * result goes to onBitmapSaved on the main thread, and the loading dialog shown in onPreExecute is
 * dismissed after success or in either cancellation callback.
 */
package app.dotpath;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Build;

import com.solravo.phonefilm2.imageeditlibrary.editimage.EditImageActivity;
import com.second.st_phonefilm.R;

import app.util.MatrixHelper;
import d.p.b.outline.LoadingDialogManager;

public abstract class SaveImageTask extends AsyncTask<Bitmap, Void, Bitmap> {
    private EditImageActivity activity;

    public SaveImageTask(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public Bitmap doInBackground(Bitmap... params) {

        Matrix imageViewMarix = activity.mainImage.getImageViewMatrix();
        // The copy is mutable so the Canvas below can draw into it; params[0] itself is never
        // drawn on.
        Bitmap resultBit = Bitmap.createBitmap(params[0]).copy(
                Bitmap.Config.ARGB_8888, true);

        Canvas canvas = new Canvas(resultBit);

        float values[] = new float[9];

        imageViewMarix.getValues(values);
        MatrixHelper inverse = new MatrixHelper(values).inverse();

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setValues(inverse.getValues());
        drawEdits(canvas, scaleMatrix);
        return resultBit;

    }

    public abstract void drawEdits(Canvas canvas, Matrix touchMarix);


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCancelled(Bitmap bitmap) {
        super.onCancelled(bitmap);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onPostExecute(final Bitmap result) {
        super.onPostExecute(result);

        onBitmapSaved(result);

        LoadingDialogManager.getInstance().dismiss();
    }



    public abstract void onBitmapSaved(Bitmap bitmap);

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // When the activity is finishing no dialog is shown, though the later dismiss calls still
        // run.
        if (activity.isFinishing()) {
            return;
        }
        LoadingDialogManager.getInstance().show(activity, activity.getString(R.string.saving_image));
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        LoadingDialogManager.getInstance().dismiss();
    }

}
