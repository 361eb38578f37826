/*
 * Builds a list of AutoAttr objects from a View's layout params, padding, min/max sizes and text
 * size, picked by a bit mask, and later replays them on a view. fromView reads each pixel value
 * and passes it with baseWidth to the matching attr's generate method. applyTo then calls apply on
 * every stored attr in the order they were added. The list keeps whatever fromView selected, so
 * the same info can be applied repeatedly.
 */
package app.widget.autolayout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.widget.autolayout.attr.AutoAttr;
import app.widget.autolayout.attr.HeightDimen;
import app.widget.autolayout.attr.MarginBottom;
import app.widget.autolayout.attr.MarginLeft;
import app.widget.autolayout.attr.MarginRight;
import app.widget.autolayout.attr.MarginTop;
import app.widget.autolayout.attr.MaxHeight;
import app.widget.autolayout.attr.MinHeight;
import app.widget.autolayout.attr.MaxWidth;
import app.widget.autolayout.attr.MinWidth;
import app.widget.autolayout.attr.PaddingBottom;
import app.widget.autolayout.attr.PaddingLeft;
import app.widget.autolayout.attr.PaddingRight;
import app.widget.autolayout.attr.PaddingTop;
import app.widget.autolayout.attr.TextSize;
import app.widget.autolayout.attr.WidthDimen;

import java.util.ArrayList;
import java.util.List;

/**
 * 存放响应的自动化属性列表
 */
public class AutoLayoutInfo {

    /**
     * Public and mutable; duplicates are allowed and each entry is applied once per applyTo call.
     */
    public List<AutoAttr> autoAttrs = new ArrayList<>();

    public void addAttr(AutoAttr autoAttr) {
        autoAttrs.add(autoAttr);
    }

    @Override
    public String toString() {
        return "AutoLayoutInfo{" +
                "autoAttrs=" + autoAttrs +
                '}';
    }

    /**
     * Applies attrs in insertion order, which in fromView is size, margins, padding, min/max
     * sizes, then text size.
     */
    public void applyTo(View view) {
        for (AutoAttr autoAttr : autoAttrs) {
            autoAttr.apply(view);
        }
    }


    /**
     * The bits of specialTextSize pick what to capture: 1 width, 2 height, 4 text size, 8 all
     * padding and 0x10 all margins. 0x20 to 0x100 are single margins (left, top, right, bottom),
     * 0x200 to 0x1000 single padding sides in the same order, 0x2000/0x4000 min width/height and
     * 0x8000/0x10000 max width/height. Returns null when the view has no layout params.
     */
    public static AutoLayoutInfo fromView(View view, int specialTextSize, int baseWidth) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return null;
        }

        AutoLayoutInfo autoLayoutInfo = new AutoLayoutInfo();
        //处理宽高
        if ((specialTextSize & 1) != 0) {
            // Only positive widths are captured, so MATCH_PARENT (-1), WRAP_CONTENT (-2) and zero
            // add no width attr; height follows the same rule.
            if (params.width > 0) {
                autoLayoutInfo.addAttr(WidthDimen.generate(params.width, baseWidth));
            }
        }
        if ((specialTextSize & 2) != 0) {
            if (params.height > 0) {
                autoLayoutInfo.addAttr(HeightDimen.generate(params.height, baseWidth));
            }
        }

        //margin
        if (params instanceof ViewGroup.MarginLayoutParams) {
            // Reached only for MarginLayoutParams, so margin bits on other params add nothing.
            if ((specialTextSize & 0x10) != 0) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
                autoLayoutInfo.addAttr(MarginLeft.generate(marginLayoutParams.leftMargin, baseWidth));
                autoLayoutInfo.addAttr(MarginTop.generate(marginLayoutParams.topMargin, baseWidth));
                autoLayoutInfo.addAttr(MarginRight.generate(marginLayoutParams.rightMargin, baseWidth));
                autoLayoutInfo.addAttr(MarginBottom.generate(marginLayoutParams.bottomMargin, baseWidth));
            }
            // A side picked by both a group bit and its single bit is added twice, e.g. mask 0x30
            // adds MarginLeft twice and it is applied twice.
            if ((specialTextSize & 0x20) != 0)
                autoLayoutInfo.addAttr(MarginLeft.generate(((ViewGroup.MarginLayoutParams) params).leftMargin, baseWidth));
            if ((specialTextSize & 0x40) != 0)
                autoLayoutInfo.addAttr(MarginTop.generate(((ViewGroup.MarginLayoutParams) params).topMargin, baseWidth));
            if ((specialTextSize & 0x80) != 0)
                autoLayoutInfo.addAttr(MarginRight.generate(((ViewGroup.MarginLayoutParams) params).rightMargin, baseWidth));
            if ((specialTextSize & 0x100) != 0)
                autoLayoutInfo.addAttr(MarginBottom.generate(((ViewGroup.MarginLayoutParams) params).bottomMargin, baseWidth));
        }

        //pading
        if ((specialTextSize & 8) != 0) {
            // Padding is read from the view itself, not from the layout params, so it needs no
            // type check.
            autoLayoutInfo.addAttr(PaddingLeft.generate(view.getPaddingLeft(), baseWidth));
            autoLayoutInfo.addAttr(PaddingTop.generate(view.getPaddingTop(), baseWidth));
            autoLayoutInfo.addAttr(PaddingRight.generate(view.getPaddingRight(), baseWidth));
            autoLayoutInfo.addAttr(PaddingBottom.generate(view.getPaddingBottom(), baseWidth));
        }
        if ((specialTextSize & 0x200) != 0)
            autoLayoutInfo.addAttr(PaddingLeft.generate(view.getPaddingLeft(), baseWidth));
        if ((specialTextSize & 0x400) != 0)
            autoLayoutInfo.addAttr(PaddingTop.generate(view.getPaddingTop(), baseWidth));
        if ((specialTextSize & 0x800) != 0)
            autoLayoutInfo.addAttr(PaddingRight.generate(view.getPaddingRight(), baseWidth));
        if ((specialTextSize & 0x1000) != 0)
            autoLayoutInfo.addAttr(PaddingBottom.generate(view.getPaddingBottom(), baseWidth));
    //最小宽高
        if ((specialTextSize & 0x2000) != 0)
            autoLayoutInfo.addAttr(MinWidth.generate(MinWidth.getMinWidth(view), baseWidth));
        // Min and max values come from each attr class's own getter on the view, not from the
        // layout params.
        if ((specialTextSize & 0x4000) != 0)
            autoLayoutInfo.addAttr(MinHeight.generate(MinHeight.getMinHeight(view), baseWidth));
    //最大宽高
        if ((specialTextSize & 0x8000) != 0)
            autoLayoutInfo.addAttr(MaxWidth.generate(MaxWidth.getMaxWidth(view), baseWidth));
        if ((specialTextSize & 0x10000) != 0)
            autoLayoutInfo.addAttr(MaxHeight.generate(MaxHeight.getMaxHeight(view), baseWidth));

        //处理TextSize
        if (view instanceof TextView) {
            // Example: mask 5 on a TextView 200 px wide with 14.7 px text adds
            // WidthDimen.generate(200, baseWidth) and then TextSize.generate(14, baseWidth), the
            // int cast truncating the pixel size.
            if ((specialTextSize & 4) != 0) {
                float textSize = ((TextView) view).getTextSize();
                autoLayoutInfo.addAttr(TextSize.generate((int) textSize, baseWidth));
            }
        }

        // Returned even when no bit matched, as an info with an empty list for which applyTo does
        // nothing.
        return autoLayoutInfo;
    }
}
