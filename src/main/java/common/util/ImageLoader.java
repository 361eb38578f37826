/*
 * Three static wrappers around Glide's load-into chain, with each request tied to the given
 * Context through Glide.with. They differ only in the options applied: none, placeholder and error
 * pictures, or those plus rounded corners.
 */
package common.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads pictures from a URL or path into an ImageView with Glide.
 */
public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholder, int error) {
        // placeholder is shown while the picture loads and error if loading fails; both are
        // drawable resource ids.
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(error))
                .into(imageView);
    }

    public static void loadRoundedImage(Context context, String url, int radius, ImageView imageView, int placeholder, int error) {
        // RoundedCorners takes its radius in pixels, not dp.
        Glide.with(context).load(url)
                .apply(new RequestOptions().transform(new RoundedCorners(radius)).placeholder(placeholder).error(error))
                .into(imageView);
    }
}
