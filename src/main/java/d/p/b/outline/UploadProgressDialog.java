/*
 * Progress dialog whose content is replaced on creation by a custom layout holding an animated
 * image.
 */
package d.p.b.outline;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.second.st_phonefilm.R;

public class UploadProgressDialog extends ProgressDialog {

    private Context context;

    public UploadProgressDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public UploadProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = View.inflate(getContext(), R.layout.layout_progress_dialog, null);
        ImageView imageView = view.findViewById(com.zh.common.R.id.iv_bg);

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_upload_progress);
        imageView.setAnimation(animation);

        setContentView(view);
    }

    @Override
    public void show() {
        super.show();
    }
}
