/*
 * A horizontal slide-to-confirm view. It inflates a layout with a movable child and hands touch
 * events to dragHelper. The callback given to dragHelper keeps the drag at non-negative horizontal
 * positions. On release it sends the child either to rightPoint, notifying releasedListener, or
 * back to leftPoint. onLayout takes both points from childView, which onFinishInflate assigns, so
 * that call must come first.
 */
package com.torsavio.module.basecommon.views;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsavio.module.basecommon.R;
import com.bralevex.library.http.j0.c;

public class SlideRightViewFixed extends LinearLayout {

    /**
     * First child of this layout; its bounds at each layout pass give the two release targets.
     */
    public View childView;
    public Point leftPoint = new Point();
    public Point rightPoint = new Point();
    public c dragHelper;
    public ViewGroup moveLayout;
    /**
     * Raw left position last proposed during a drag, stored before clamping, so it can be
     * negative; onViewReleased compares it with the threshold.
     */
    public int moveOffset;
    /**
     * Fraction of this view's width the drag must exceed to count as complete.
     */
    public float moveRatio = 0.4f;
    public TextView optionText;

    public interface OnReleasedListener {
        void onSlideComplete();
    }

    public OnReleasedListener releasedListener;

    public SlideRightViewFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.slide_right_child, this);
        moveLayout = findViewById(R.id.move_layout);

        dragHelper = c.a(moveLayout, 1.0f, new c.c_2() {


            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                moveOffset = left;
                // Only negative positions are clamped: a proposed left of -120 becomes 0, 80 stays
                // 80, and no upper limit is applied here.
                left = Math.max(0, left);
                return left;

            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {

                // 滑动距离超过宽度的阈值比例时滑到最右端并回调，否则回到起点
                if (moveOffset > getWidth() * moveRatio) {
                    dragHelper.e(rightPoint.x, rightPoint.y);
                    invalidate();
                    // The listener is optional and is called right after the settle call, within
                    // the same release handling.
                    if (releasedListener != null)
                        releasedListener.onSlideComplete();
                } else {
                    dragHelper.e(leftPoint.x, leftPoint.y);
                    invalidate();
                }

                super.onViewReleased(releasedChild, xvel, yvel);
            }

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return true;
            }
        });
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While dragHelper.a(true) returns true, another redraw is requested, so computeScroll
        // runs again on the next draw.
        if (dragHelper.a(true))
            invalidate();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        childView = this.getChildAt(0);
        childView = this.getChildAt(0);
        TextView mRightMsgView = findViewById(R.id.tv_right_msg);
        optionText = findViewById(R.id.tv_option);

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Both targets use the child's top, so the slide stays horizontal; they are refreshed on
        // every layout pass.
        leftPoint.x = childView.getLeft();
        leftPoint.y = childView.getTop();
        rightPoint.x = childView.getRight();
        rightPoint.y = childView.getTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.c(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.a(event);
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    /**
     * 设置滑动阈值，范围(0f, 1f)，超出范围时不生效
     *
     * @param ratio 滑动阈值占控件宽度的比例
     */
    public void setMoveRatio(float ratio) {
        // Both bounds are exclusive: 0, 1, negatives and NaN fail the check and keep the previous
        // ratio.
        if (ratio > 0 && ratio < 1)
            this.moveRatio = ratio;
    }

    public void setOnReleasedListener(OnReleasedListener listener) {
        releasedListener = listener;
    }

    public void setOption(String option){
        // A null option leaves the current text in place.
        if(option!=null){
            optionText.setText(option);
        }

    }



}
