/*
 * Draws an orange trapezium label, wider at the top than at the bottom, with a fixed white bold
 * text centered inside it. initAttributes sets up one paint for both the shape and the text.
 * onMeasure fixes the size at 86 by 20 dp and records the center. onDraw traces the outline from
 * getMWidth and getMHeight, fills it, then switches the same paint to white to draw the text.
 */
package com.torsavio.module.uicomponent.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.blankj.utilcode.util.SizeUtils;
import com.torsavio.module.uicomponent.R;
import com.bralevex.library.http.compat.ColorCompat;

public final class TrapeziumView extends BaseSubView {
    public Paint paint;
    /**
     * Horizontal inset of each bottom corner from the matching top corner.
     */
    public int slant = SizeUtils.dp2px(5.0F);

    public TrapeziumView(Context context) {
        this(context, null, 0);
    }

    public TrapeziumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrapeziumView(Context mContext, AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
    }

    @Override
    public void initAttributes(Context context, AttributeSet attrs) {
        // One paint serves both fill and text: 12 sp, centered, fake bold.
        paint = new Paint();
        // 防止边缘锯齿
        Paint textPaint = this.paint;
        if (textPaint != null) {
            textPaint.setAntiAlias(true);
        }
        // 字体大小
        textPaint = this.paint;
        if (textPaint != null) {
            textPaint.setTextSize((float) SizeUtils.sp2px(12.0F));
        }
        // 文字居中
        textPaint = this.paint;
        if (textPaint != null) {
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
        textPaint = this.paint;
        if (textPaint != null) {
            textPaint.setFakeBoldText(true);
        }


    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Top edge spans the full width, and the bottom edge is inset by slant on each side: with
        // 86 × 20 dp and slant 5 dp, the bottom runs from 5 to 81 dp.
        Path path = new Path();
        path.moveTo(0.0F, 0.0F);
        float width = this.getMWidth();
        path.lineTo(width, 0.0F);
        float bottomRightX = width - slant;
        float height = this.getMHeight();
        path.lineTo(bottomRightX, height);
        path.lineTo(slant, this.getMHeight());
        path.lineTo(0.0F, 0.0F);
        Paint drawPaint = paint;
        if (drawPaint != null) {
            drawPaint.setColor(ColorCompat.getColor(this.getContext(), R.color.orange));
        }

        if (canvas != null) {
            drawPaint = this.paint;
            if (drawPaint == null) {
                throw new NullPointerException();
            }

            canvas.drawPath(path, drawPaint);
        }

        drawPaint = this.paint;
        if (drawPaint != null) {
            drawPaint.setColor(ColorCompat.getColor(this.getContext(), R.color.white));
        }

        drawPaint = this.paint;
        if (drawPaint == null) {
            throw new NullPointerException();
        }

        drawPaint.setTextAlign(Paint.Align.CENTER);
        drawPaint = this.paint;
        if (drawPaint == null) {
            throw new NullPointerException();
        }

        Paint.FontMetrics fontMetrics = drawPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        // 文字垂直居中的基线
        float baseline = this.getCenterY() - top / 2f - bottom / 2f;
        if (canvas != null) {
            float centerX = this.getCenterX();
            Paint textPaint = this.paint;
            if (textPaint == null) {
                throw new NullPointerException();
            }

            // With CENTER alignment, x = centerX centers the text horizontally.
            canvas.drawText("\u7f6e\u9876", centerX, baseline, textPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mWidth = SizeUtils.dp2px(86.0F);
        int mHeight = SizeUtils.dp2px(20.0F);
        // Resets slant to the same 5 dp as its initial value.
        this.slant = SizeUtils.dp2px(5.0F);
        this.setMeasuredDimension(mWidth, mHeight);
        float centerX = (float) mWidth / 2f;
        float centerY = (float) mHeight / 2f;
        this.setCenterX(centerX);
        this.setCenterY(centerY);
    }
}
