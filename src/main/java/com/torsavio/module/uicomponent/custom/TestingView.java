/*
 * Draws a round scanner dial: a white outline ring, a filled body in the primary color, two thin
 * white rings, a center dot, and a hand that rotates by degree. While running is set, a sweep
 * gradient is also drawn, rotating with the hand. initAttributes builds the paint and an
 * ObjectAnimator on the "degree" property, running 0 to 360 every two seconds, repeating and
 * linear. setDegree stores each value and invalidates, so every animated value becomes a new
 * frame. start and stop switch running and the animator together, and detaching from the window
 * ends the animator.
 */
package com.torsavio.module.uicomponent.custom;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;

import com.blankj.utilcode.util.SizeUtils;
import com.torsavio.module.uicomponent.R;
import androidx.core.content.ContextCompat;

public final class TestingView extends BaseSubView {
    public float strokeWidth;
    public float ringStrokeWidth;
    public float bodyRadius;
    public float ringRadius;
    public float innerRingRadius;
    public float centerDotRadius;
    public Paint paint;
    /**
     * Hand angle in degrees, driven from 0 to 360 by the animator.
     */
    public float degree;
    /**
     * Starts true, so the sweep is drawn even before start() is called; only stop() clears it.
     */
    public boolean running;
    public ValueAnimator animator;

    public TestingView(Context context) {
        this(context, null, 0);
    }

    public TestingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TestingView(Context mContext, AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        this.strokeWidth = (float) SizeUtils.dp2px(3.0F);
        this.ringStrokeWidth = (float) SizeUtils.dp2px(1.0F);
        this.bodyRadius = (float) SizeUtils.dp2px(42.5F);
        this.ringRadius = (float) SizeUtils.dp2px(33.0F);
        this.innerRingRadius = (float) SizeUtils.dp2px(20.5F);
        this.centerDotRadius = (float) SizeUtils.dp2px(4.5F);
        this.running = true;
    }

    /**
     * Setter matching the animator's "degree" property name; the invalidate makes each new angle
     * redraw the view.
     */
    @Keep
    private final void setDegree(float degree) {
        this.degree = degree;
        this.invalidate();
    }

    @Override
    public void initAttributes(Context context, AttributeSet attrs) {
        this.paint = new Paint();
        if (this.paint != null) {
            this.paint.setAntiAlias(true);
        }

        if (this.paint != null) {
            this.paint.setStrokeCap(Paint.Cap.ROUND);
        }

        // 通过 "degree" 属性反射调用 setDegree
        this.animator = ObjectAnimator.ofFloat(this, "degree", new float[]{0.0F, 360.0F});
        if (this.animator != null) {
            // One full turn every 2 s; a repeat count of -1 is ValueAnimator.INFINITE, and the
            // linear interpolator keeps the speed even.
            animator.setDuration(2000L);
        }

        if (this.animator != null) {
            animator.setRepeatCount(-1);
        }

        if (this.animator != null) {
            animator.setInterpolator(new LinearInterpolator());
        }
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = this.paint;
        if (paint != null) {
            // Clears the sweep shader left on the shared paint by the previous frame, which would
            // otherwise tint the rings below.
            paint.setShader(null);
            paint.setColor(ContextCompat.getColor(this.getContext(), R.color.white));
            paint.setStrokeWidth(this.strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            if (canvas != null) {
                // With the fixed 103 dp size, the radius is 51.5 − 3 = 48.5 dp, and the 3 dp
                // stroke spans 47 to 50 dp, inside the bounds.
                canvas.drawCircle(getCenterX(), getCenterY(),
                        getCenterY() - strokeWidth,
                        paint);
            }

            paint.setColor(ContextCompat.getColor(this.getContext(), R.color.colorPrimary));
            paint.setStyle(Paint.Style.FILL);
            if (canvas != null) {
                // The 42.5 dp body stays inside the outline's inner edge at 47 dp.
                canvas.drawCircle(this.getCenterX(), this.getCenterY(),
                        this.bodyRadius,
                        paint);
            }

            paint.setColor(ContextCompat.getColor(this.getContext(), R.color.white));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(this.ringStrokeWidth);
            if (canvas != null) {
                canvas.drawCircle(this.getCenterX(), this.getCenterY(),
                        this.ringRadius,
                        paint);
            }

            if (canvas != null) {
                canvas.drawCircle(this.getCenterX(), this.getCenterY(),
                        this.innerRingRadius,
                        paint);
            }

            // The center dot needs FILL; the hand drawn later still uses the 1 dp stroke width,
            // since drawLine ignores the style.
            paint.setStyle(Paint.Style.FILL);
            if (canvas != null) {
                canvas.drawCircle(this.getCenterX(), this.getCenterY(),
                        this.centerDotRadius,
                        paint);
            }

            if (canvas != null) {
                // Saved before rotating so the restore at the end undoes only the rotation.
                canvas.save();
            }

            if (canvas != null) {
                // The −90 makes degree 0 point straight up, and the hand then turns clockwise as
                // degree grows.
                canvas.rotate(-90.0F + degree, this.getCenterX(),
                        this.getCenterY());
            }

            if (canvas != null) {
                // The hand ends at 2 × 51.5 − 3 = 100 dp, a length of 48.5 dp that matches the
                // outline's radius.
                canvas.drawLine(this.getCenterX(), this.getCenterY(),
                        2.0F * this.getCenterX() - strokeWidth,
                        this.getCenterY(), paint);
            }

            if (running) {
                float centerX = this.getCenterX();
                float centerY = this.getCenterY();
                int[] color = new int[]{Color.parseColor("#00FFFFFF"), Color.parseColor("#80FFFFFF"),
                        Color.parseColor("#CCFFFFFF")};
                float[] position = new float[]{0.0F, 0.5F, 1.0F};
                // A sweep gradient starts on the local +x axis, which after the rotation is the
                // hand. Its colors run clockwise around the circle and end just behind the hand,
                // so the trail turns with it.
                paint.setShader(new SweepGradient(centerX, centerY, color, position));
                if (canvas != null) {
                    canvas.drawCircle(this.getCenterX(), this.getCenterY(),
                            this.bodyRadius,
                            paint);
                }
            }

            // Restored whether or not it runs, so the rotation never reaches later drawing.
            if (canvas != null) {
                canvas.restore();
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A fixed 103 dp square; the measure specs passed in are overridden.
        int mWidth = SizeUtils.dp2px(103.0F);
        int mHeight = SizeUtils.dp2px(103.0F);
        this.setMeasuredDimension(mWidth, mHeight);
        float centerX = (float) mWidth / 2f;
        float centerY = (float) mHeight / 2f;
        this.setCenterX(centerX);
        this.setCenterY(centerY);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.animator != null) {
            // Ending the animator on detach stops further degree updates and redraws for a view
            // that is off screen.
            animator.end();
        }

    }

    public final void start() {
        // Set before starting so the first animated frame already shows the sweep.
        running = true;
        if (animator != null) {
            animator.start();

        }

    }

    public final void stop() {
        // Cleared so the next draw omits the sweep.
        running = false;
        if (animator != null) {
            animator.getCurrentPlayTime();
        }
        if (animator != null) {
            animator.end();
        }
    }

}
