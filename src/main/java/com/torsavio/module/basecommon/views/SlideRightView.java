/*
 * A slide-to-confirm row. It inflates slide_right_child into this LinearLayout and builds a
 * ViewDragHelper for root_layout, fed by this view's touch events. Any child can be captured and
 * dragged horizontally but never to a negative left. On release it settles to endPoint if it was
 * dragged farther than moveRatio of the view width, otherwise back to startPoint. computeScroll
 * advances that settle. When the dragged view's left reaches endPoint.x, the ReleaseListener is
 * called. While first_child is shifted right, onDraw paints a horizontal gradient from x = 0 to
 * its left edge plus the slide icon's width.
 */
package com.torsavio.module.basecommon.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.customview.widget.ViewDragHelper;

import com.torsavio.module.basecommon.R;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SlideRightView extends LinearLayout {
    /**
     * Maps view id to the result of findViewById. A null result is stored too, but because get
     * returns null for it, the lookup simply runs again next time.
     */
    public HashMap viewCache;

    public final void setOnReleasedListener(SlideRightView.ReleaseListener l) {
        this.releaseListener = l;
    }

    /**
     * A null text leaves the current option label unchanged; a layout without tv_option leads to
     * throwNpe.
     */
    public final void setOption(String optionStr) {
        if (optionStr != null) {
            TextView textView = this.optionView;
            if (this.optionView == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
            }

            textView.setText((CharSequence) optionStr);
        }

    }

    /**
     * Null or empty text clears the message and sets it GONE, which removes its space; any other
     * text is shown VISIBLE.
     */
    public final void setMessage(String msg) {
        if (!TextUtils.isEmpty((CharSequence) msg)) {
            TextView textView = this.messageView;
            if (this.messageView == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
            }

            textView.setText((CharSequence) msg);
            textView = this.messageView;
            if (this.messageView == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
            }

            textView.setVisibility(View.VISIBLE);
        } else {
            TextView textView = this.messageView;
            if (this.messageView == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
            }

            textView.setText((CharSequence) "");
            textView = this.messageView;
            if (this.messageView == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
            }

            textView.setVisibility(View.GONE);
        }

    }

    public final void hideMessage() {
        this.setMessage((String) null);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (this.dragHelper == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
        }

        // continueSettling(true) moves the captured view one step of the settle animation;
        // invalidating triggers another computeScroll until it reports done.
        if (this.dragHelper.continueSettling(true)) {
            this.invalidate();
        }

    }

    /**
     * Clears dragX and lays first_child out again at startPoint with its current size, undoing any
     * drag.
     */
    public final void reset() {
        this.dragX = 0;
        this.logger.info("reset");
        View slid = this.findCachedViewById(R.id.first_child);
        slid.layout(this.startPoint.x, this.startPoint.y, this.startPoint.x + slid.getWidth(), this.startPoint.y + slid.getHeight());
        this.invalidate();
    }

    /**
     * Only values strictly between 0 and 1 are accepted; anything else is silently ignored and the
     * previous ratio (0.4 by default) stays.
     */
    public final void setMoveRatio(float moveRatio) {
        if ((moveRatio > 0f) && (moveRatio < 1f)){
            this.moveRatio = moveRatio;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        RelativeLayout firstChild = (RelativeLayout)this.findCachedViewById(R.id.first_child);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(firstChild, "first_child");
        // The gradient is only painted once first_child has moved right of 0, that is during or
        // after a drag.
        if (firstChild.getLeft() > 0) {
            firstChild = (RelativeLayout)this.findCachedViewById(R.id.first_child);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(firstChild, "first_child");
            int right = firstChild.getLeft();
            ImageView slideIcon = (ImageView)this.findCachedViewById(R.id.slide_icon);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(slideIcon, "slide_icon");
            //滑动时，阴影左右渐变宽度
            float shaderWidth = (float)(right + slideIcon.getMeasuredWidth());
            this.paint.setShader((Shader)(new LinearGradient(0.0F, 0.0F, shaderWidth, 0.0F, this.gradientStart, this.gradientEnd, Shader.TileMode.CLAMP)));
            //画出阴影
            canvas.drawRect(new RectF(0.0F, 0.0F, shaderWidth, this.getMeasuredHeight()), this.paint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.dragHelper == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
        }

        if (event == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
        }

        return this.dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(event, "event");
        // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL; mActionDown is true from
        // a down until an up or cancel, and moves leave it unchanged.
        switch(event.getAction()) {
            case 0:
                this.mActionDown = true;
                break;
            case 1:
            case 3:
                this.mActionDown = false;
        }

        if (this.dragHelper == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
        }

        this.dragHelper.processTouchEvent(event);
        // Always consuming the event keeps the rest of the gesture coming to this view after the
        // down.
        return true;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // startPoint is the first child's top-left and endPoint its right edge at the same top, so
        // a full slide moves it by its own width. Both are recomputed on every layout.
        this.startPoint.x = this.firstChild.getLeft();
        this.startPoint.y = this.firstChild.getTop();
        this.endPoint.x = this.firstChild.getRight();
        this.endPoint.y = this.firstChild.getTop();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    public SlideRightView(Context context) {
        super(context);
        init(context);
    }

    public SlideRightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public SlideRightView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    public SlideRightView(Context context, AttributeSet attrs) {
        super(context,attrs);
        init(context);
    }

    /** Every constructor inflates the layout, reads the gradient colors and creates the drag helper. */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.slide_right_child, this);
        this.firstChild = this.getChildAt(0);
        this.messageView = (TextView)this.findViewById(R.id.tv_right_msg);
        this.optionView = (TextView)this.findViewById(R.id.tv_option);
        this.gradientStart = ContextCompat.getColor(this.getContext(), R.color.color_slide_start);
        this.gradientEnd = ContextCompat.getColor(this.getContext(), R.color.color_slide_end);
        this.dragHelper = ViewDragHelper.create((RelativeLayout)this.findCachedViewById(R.id.root_layout), 1.0F, new ViewDragHelper.Callback() {
            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(child, "child");
                // dragX keeps the requested left before clamping, so it can be negative;
                // onViewReleased compares it with the threshold.
                SlideRightView.this.dragX = left;
                return Math.max(0, left);
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(changedView, "changedView");
                super.onViewPositionChanged(changedView, left, top, dx, dy);
                SlideRightView.this.invalidate();
                // The listener fires whenever the view's left equals endPoint.x exactly, which
                // happens when a settle to the end finishes or a drag lands exactly there.
                if (SlideRightView.this.releaseListener != null && left == SlideRightView.this.endPoint.x) {
                    SlideRightView.ReleaseListener listener = SlideRightView.this.releaseListener;
                    if (SlideRightView.this.releaseListener == null) {
                        kotlin.jvm.internal.Intrinsics.throwNpe();
                    }

                    listener.onReleased();
                    SlideRightView.this.getLogger().info("onReleased is called,left = {},dx = {}", Integer.valueOf(left), Integer.valueOf(dx));
                }

            }

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(child, "child");
                return true;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(releasedChild, "releasedChild");
                float transX = (float)SlideRightView.this.dragX;
                // Threshold example: a width of 500 and a moveRatio of 0.4 give 200; a dragX of
                // 250 settles to the end, while 150 settles back to the start.
                if (transX > (float)SlideRightView.this.getWidth() * SlideRightView.this.moveRatio) {
                    SlideRightView.this.getLogger().info("auto right,oldx={},width={},mMoveRatio={}", Integer.valueOf(SlideRightView.this.dragX),
                        Integer.valueOf(SlideRightView.this.getWidth()), Float.valueOf(SlideRightView.this.moveRatio));
                    if (SlideRightView.this.dragHelper == null) {
                        kotlin.jvm.internal.Intrinsics.throwNpe();
                    }

                    ViewDragHelper helper = SlideRightView.this.dragHelper;
                    // settleCapturedViewAt only starts the animation; invalidate leads to
                    // computeScroll, which runs it to the end.
                    helper.settleCapturedViewAt(SlideRightView.this.endPoint.x, SlideRightView.this.endPoint.y);
                    SlideRightView.this.invalidate();
                } else {
                    if (SlideRightView.this.dragHelper == null) {
                        kotlin.jvm.internal.Intrinsics.throwNpe();
                    }

                    ViewDragHelper helper = SlideRightView.this.dragHelper;
                    helper.settleCapturedViewAt(SlideRightView.this.startPoint.x, SlideRightView.this.startPoint.y);
                    SlideRightView.this.invalidate();
                }

                super.onViewReleased(releasedChild, xvel, yvel);
            }
        });

    }

    public final Logger getLogger() {
        return this.logger;
    }

    public final void setLogger(Logger logger) {
        this.logger = logger;
    }

    public final boolean getMActionDown() {
        return this.mActionDown;
    }

    public final void setMActionDown(boolean mActionDown) {
        this.mActionDown = mActionDown;
    }


    public final Paint getPaint() {
        return this.paint;
    }

    public final void setPaint(Paint paint) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(paint, "<set-?>");
        this.paint = paint;
    }


    /**
     * Logs reset, the threshold decision on release and each listener call.
     */
    public Logger logger = LoggerFactory.getLogger("SlideRightView");
    /**
     * Start and end positions of the slide, refreshed from the first child in onLayout.
     */
    public final Point startPoint = new Point();
    public final Point endPoint = new Point();
    public boolean mActionDown;
    public TextView messageView;
    public ViewDragHelper dragHelper;
    public View firstChild;
    /**
     * Fraction of the view width a drag must pass before release slides to the end; setMoveRatio
     * keeps it within (0, 1).
     */
    public float moveRatio = 0.4F;
    /**
     * Last left requested by the drag, before clamping; reset sets it back to 0.
     */
    public int dragX;
    public Paint paint  = new Paint();
    public TextView optionView;
    /**
     * Start and end colours of the drag gradient, read from resources in init.
     */
    public int gradientStart;
    public int gradientEnd;
    public ReleaseListener releaseListener;

    /**
     * 滑出父类最右侧的处理
     *
     */
    public interface ReleaseListener {
        void onReleased();
    }
}
