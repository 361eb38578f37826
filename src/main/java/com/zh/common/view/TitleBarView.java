/*
 * Builds its children in code, without a layout file. One bar height of 48dp sizes the back
 * button, the square right image and the right text, and a quarter of that height pads the text
 * buttons. The right image and text start hidden and are shown and wired through the setters. Both
 * align to the parent's right edge in the same place; the text is added last and so is drawn above
 * the image. The title can be replaced later through setCenterText.
 */
package com.zh.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zh.common.R;

/**
 * The bar on top of each screen: a back button that closes the screen, the title in the
 * centre (attribute centerText), and an image and a text button on the right.
 */
public class TitleBarView extends RelativeLayout {

    private final TextView centerText;
    private final ImageView rightImage;
    private final TextView rightText;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.title_bar));
        // For example, density 3 gives a 144 px bar and 36 px side padding.
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        setMinimumHeight(height);

        TextView back = new TextView(context);
        back.setText(R.string.back);
        back.setTextColor(0xFFFFFFFF);
        back.setGravity(Gravity.CENTER);
        back.setPadding(height / 4, 0, height / 4, 0);
        // The tap finishes the screen only when the view's context is itself an Activity. With any
        // other Context, such as a wrapper around the activity, it does nothing.
        back.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(back, backParams);

        centerText = new TextView(context);
        centerText.setTextColor(0xFFFFFFFF);
        centerText.setTextSize(18);
        // getString returns null when centerText is not set in XML, and the title then shows
        // empty.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        centerText.setText(a.getString(R.styleable.TitleBarView_centerText));
        // The array goes back to the system here and must not be read after this call.
        a.recycle();
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(centerText, centerParams);

        rightImage = new ImageView(context);
        // GONE takes no space and receives no taps until a screen makes the image visible.
        rightImage.setVisibility(GONE);
        LayoutParams imageParams = new LayoutParams(height, height);
        imageParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightImage, imageParams);

        rightText = new TextView(context);
        rightText.setTextColor(0xFFFFFFFF);
        rightText.setGravity(Gravity.CENTER);
        rightText.setPadding(height / 4, 0, height / 4, 0);
        // Hidden like the image until a screen shows it, and added after it, so it lies on top
        // where the two meet.
        rightText.setVisibility(GONE);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        textParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightText, textParams);
    }

    public void setCenterText(String text) {
        centerText.setText(text);
    }

    public void setRightImageResource(int resId) {
        rightImage.setImageResource(resId);
    }

    public void setRightImageVisibility(int visibility) {
        rightImage.setVisibility(visibility);
    }

    public void setRightImageClickListener(View.OnClickListener listener) {
        rightImage.setOnClickListener(listener);
    }

    public void setRightText(CharSequence text) {
        rightText.setText(text);
    }

    public void setRightTextVisibility(int visibility) {
        rightText.setVisibility(visibility);
    }

    public void setRightTextClickListener(View.OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }
}
