/*
 * Draws an animated loading ring of 8 dots placed on a circle of radius 45 px. Each dot is a
 * radial gradient that fades from white to transparent. Two shared counters give each dot its
 * alpha and radius. A draw uses 8 of their 9 values, so the brightest and largest dot moves one
 * position every frame. A main-thread Handler calls invalidate every 100 ms. The loop starts in
 * init, restarts on attach and is removed on detach. onMeasure sizes the view to the ring plus
 * insets unless the size is exact.
 */
package com.torsavio.module.basecommon.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载动画：绕圈排列、逐个变化的渐变小圆点
 */
public final class LoadingView extends View {

    /**
     * Shared counter for nextColor; it lasts across frames, which is what shifts the pattern from
     * frame to frame.
     */
    public int colorIndex;
    public int radiusIndex;
    public final int dotCount;
    /**
     * Alpha of the faintest dot: 255 - 8 * 20 = 95.
     */
    public int baseAlpha;
    public final float orbitRadius;
    public int topInset;
    public int leftInset;
    public int bottomInset;
    public int rightInset;
    public int measuredWidth;
    public int measuredHeight;
    public final Handler mainHandler;
    public int dotSize;
    public final int dotColor;
    public final int transparentColor;
    public float[] gradientPositions;
    public int[] gradientColors;
    public Paint smallCirclePaint;

    /**
     * The index runs 0..8 and wraps when it passes dotCount. Alpha is 95 + 20 * index, so index 8
     * gives exactly 255. From the starting value 7, the first frame uses 7,8,0,1,2,3,4,5 and the
     * next frame 6,7,8,0,…
     */
    public final int nextColor() {
        if (colorIndex > dotCount)
            colorIndex = 0;
        return Color.argb(baseAlpha + ((colorIndex++) * 20), Color.red(dotColor), Color.green(dotColor), Color.blue(dotColor));
    }

    /**
     * Radius is 10 + 2 * index, so from 10 to 26 px. The counter wraps in step with colorIndex, so
     * the most opaque dot is also the largest.
     */
    public final float nextRadius() {
        if (radiusIndex > dotCount)
            radiusIndex = 0;
        return 10 + ((radiusIndex++) * 2F);
    }

    public final void init() {
        this.setLayerType(LAYER_TYPE_SOFTWARE, (Paint) null);
        // Converts dotSize from dp to px with rounding; for example 35 at density 2.0 gives 70.5,
        // which becomes 70.
        this.dotSize = (int) ((float) this.dotSize * this.getContext()
                .getResources().getDisplayMetrics().density + 0.5F);
        this.smallCirclePaint = new Paint();
        this.smallCirclePaint.setAntiAlias(true);
        this.smallCirclePaint.setDither(true);
        this.smallCirclePaint.setStyle(Paint.Style.FILL);
        // Slot 0 of the colours is set for each dot in onDraw; the gradient holds that colour to
        // 40% of the radius and is transparent from 60%.
        this.gradientColors[1] = this.transparentColor;
        this.gradientPositions[0] = 0.4F;
        this.gradientPositions[1] = 0.6F;
        scheduleFrame();

    }

    /**
     * Each run invalidates and posts the next run, so the loop continues until
     * removeCallbacksAndMessages(null) removes the pending post.
     */
    public final void scheduleFrame() {
        //定时自我更新，使动画变化.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                LoadingView.this.invalidate();
                scheduleFrame();
            }
        }, 100L);
    }


    /**
     * The frames stop while the view is off the window, so a closed screen is not kept alive, and
     * start again when it is back; a frame still queued is dropped first.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mainHandler.removeCallbacksAndMessages(null);
        // The constructor has already scheduled a frame, and the clear above keeps this to a
        // single loop.
        scheduleFrame();
    }

    @Override
    public void onDetachedFromWindow() {
        mainHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas == null) {
            return;
        }
        int i =  0;
        for (int max = this.dotCount; i < max; ++i) {
            // Angle in degrees for dot i: 360 / 8 * i, giving 0, 45, …, 315.
            double angle = 360 * (1.0 / this.dotCount * i);
            this.gradientColors[0] = this.nextColor();
            float diameter = this.nextRadius();
            double radians = (float) Math.abs(angle * Math.PI / 180);
            // Dot 0 (angle 0) sits at the top centre, and the dots proceed clockwise in screen
            // coordinates. The offset is the integer half of left+right insets. With insets of 35
            // px each, dot 0 lands at (45+35, 0+35) = (80, 35).
            float x = (float) Math.abs(Math.sin(radians) * this.orbitRadius + this.orbitRadius) + (this.leftInset + this.rightInset) / 2;
            float y = (float) Math.abs(this.orbitRadius - Math.cos(radians) * this.orbitRadius) + (this.topInset + this.bottomInset) / 2;
            RadialGradient gradient = new RadialGradient(x, y, diameter, this.gradientColors, this.gradientPositions, Shader.TileMode.MIRROR);
            this.smallCirclePaint.setShader((Shader) gradient);
            canvas.drawCircle(x, y, diameter, this.smallCirclePaint);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        // Each inset is half the dot size plus half that side's padding; dotSize 70 with no
        // padding gives 35.
        this.leftInset = 0 + ( dotSize / 2 + this.getPaddingLeft() / 2);
        this.topInset = 0 + (dotSize / 2 + this.getPaddingTop() / 2);
        this.rightInset = 0 + (dotSize / 2 + this.getPaddingRight() / 2);
        this.bottomInset = 0 + (dotSize / 2 + this.getPaddingBottom() / 2);
        if (wMode != MeasureSpec.EXACTLY) {
            // Without an exact width the view takes the ring diameter plus insets, for example 90
            // + 35 + 35 = 160 px, passed on as EXACTLY so super records it.
            this.measuredWidth = (int) (this.orbitRadius * 2 + (float) this.leftInset + (float) this.rightInset);
            widthMeasureSpec = LoadingView.MeasureSpec.makeMeasureSpec(this.measuredWidth, MeasureSpec.EXACTLY);
        }

        if (hMode != MeasureSpec.EXACTLY) {
            this.measuredHeight = (int) (this.orbitRadius * 2 + (float) this.topInset + (float) this.bottomInset);
            heightMeasureSpec = LoadingView.MeasureSpec.makeMeasureSpec(this.measuredHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }

    public LoadingView(Context context) {
        super(context);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.dotCount = 8;
        // Both counters start at 7, the first frame's offset in the 0..8 cycle.
        this.radiusIndex = this.colorIndex = this.dotCount - 1;
        this.baseAlpha = 255 - this.dotCount * 20;
        this.orbitRadius = 45.0F;
        this.dotSize = 35;
        this.dotColor = Color.parseColor("#ffffff");
        this.transparentColor = Color.parseColor("#00FFFFFF");
        this.gradientPositions = new float[2];
        this.gradientColors = new int[2];
        this.init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.dotCount = 8;
        this.radiusIndex = this.colorIndex = this.dotCount - 1;
        this.baseAlpha = 255 - this.dotCount * 20;
        this.orbitRadius = 45.0F;
        this.dotSize = 35;
        this.dotColor = Color.parseColor("#ffffff");
        this.transparentColor = Color.parseColor("#00FFFFFF");
        this.gradientPositions = new float[2];
        this.gradientColors = new int[2];
        this.init();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.dotCount = 8;
        this.radiusIndex = this.colorIndex = this.dotCount - 1;
        this.baseAlpha = 255 - this.dotCount * 20;
        this.orbitRadius = 45.0F;
        this.dotSize = 35;
        this.dotColor = Color.parseColor("#ffffff");
        this.transparentColor = Color.parseColor("#00FFFFFF");
        this.gradientPositions = new float[2];
        this.gradientColors = new int[2];
        this.init();
    }
}
