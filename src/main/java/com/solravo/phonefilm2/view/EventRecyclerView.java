/*
 * A RecyclerView that settles drag direction while intercepting touches: it remembers where each
 * touch went down, and on each move compares horizontal and vertical travel from that point to
 * decide whether parent views may take the gesture.
 */
package com.solravo.phonefilm2.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.blankj.utilcode.util.LogUtils;

public class EventRecyclerView extends RecyclerView {
    private int downX;
    private int downY;

    public EventRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 通过分析事件，处理滑动和点击事件的相关冲突
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // getAction is not masked, so multi-pointer actions carry index bits, match neither case
        // and go straight to the default logic.
        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) e.getX();
                downY = (int) e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int endX = (int) e.getX();
                int endY = (int) e.getY();
                int deltaX = endX - downX;
                int deltaY = endY - downY;
                LogUtils.e("deltaX:" + deltaX + "\n deltaY:" + deltaY);
                // 横向滑动距离大于竖向滑动距离
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    // 阻止外层view拦截，自身也不拦截该事件
                    requestDisallowInterceptTouchEvent(true);
                    return false;
                }
               // Vertical or equal travel lets parents intercept again, e.g. down at (100,200) and
               // a move to (110,260) gives deltaX 10 and deltaY 60, while a move to (160,210)
               // would have returned false above.
               requestDisallowInterceptTouchEvent(false);
                break;
        }
        //拿原来默认的逻辑进行处理这个事件
        return super.onInterceptTouchEvent(e);
    }


}
