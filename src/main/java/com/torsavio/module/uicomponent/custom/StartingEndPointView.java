/*
 * Draws a vertical route marker: a blue start circle at the top, a column of light-gray dots, and
 * a red end circle. initAttributes reads isBigSize and showEllipsis from XML and from them picks
 * the large radius, the small radius and the dot count. onMeasure and onDraw both need those
 * values and throw NullPointerException if initAttributes has not run first. onMeasure sizes the
 * view from those values, and onDraw walks down the canvas with translations that add up to the
 * same height. When showEllipsis is false, the dots are skipped and the end circle is placed
 * against the bottom of getMHeight instead of by translation.
 */
package com.torsavio.module.uicomponent.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.blankj.utilcode.util.SizeUtils;
import com.torsavio.module.uicomponent.R;
import com.bralevex.library.http.compat.ColorCompat;

public final class StartingEndPointView extends BaseSubView {
    /**
     * Shared by all three shapes; onDraw sets its color before each group, so the color left from
     * the previous draw never shows.
     */
    public Paint paint;
    /**
     * 起终点标识 圆 半径
     */
    public Integer largeRadius;
    /**
     * 小点 半径
     */
    public Integer smallRadius;
    /**
     * 小点 数量，和大小有关
     */
    public Integer dotCount;
    /**
     * Spacing between neighbouring shapes. onDraw's translations and onMeasure's height both read
     * it, which keeps the drawing and the measured height equal.
     */
    public int dotGap = SizeUtils.dp2px(4);
    /**
     * 是否省略号
     */
    public Boolean showEllipsis;
    /**
     * 点大小
     */
    public Boolean bigSize;


    public StartingEndPointView(Context context) {
        this(context, null, 0);
    }

    public StartingEndPointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StartingEndPointView(Context mContext, AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
    }

    @Override
    public void initAttributes(Context context, AttributeSet attrs) {
        // The paint is created here, so onDraw depends on this method having run as well.
        initPaint();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StartingEndPointView);
        bigSize = array.getBoolean(R.styleable.StartingEndPointView_isBigSize, false);
        // Defaults to true, so without the attribute the dots are drawn and the end circle is
        // reached by translation.
        showEllipsis = array.getBoolean(R.styleable.StartingEndPointView_showEllipsis, true);
        // Big size gives radii of 4 dp and 1 dp with 6 dots; otherwise the radii are 3 dp and 1 dp
        // with 4 dots.
        if (Boolean.TRUE.equals(bigSize)) {
            largeRadius = SizeUtils.dp2px(4f);
            smallRadius = SizeUtils.dp2px(1f);
            dotCount = 6;
        } else {
            largeRadius = SizeUtils.dp2px(3f);
            smallRadius = SizeUtils.dp2px(1f);
            dotCount = 4;
        }
        // All values are read before recycling; the TypedArray must not be touched after this.
        array.recycle();
    }

    public final void initPaint() {
        paint = new Paint();
        // 防止边缘锯齿
        if (paint != null) {
            paint.setAntiAlias(true);
        }
        // 线帽为圆形
        if (paint != null) {
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas != null) {
            // Paired with a restore in either branch at the end; everything in between moves the
            // origin downward.
            canvas.save();
        }
        /**
         * 默认 先画起终点的圆
         */
        // 设置颜色
        if (paint != null) {
            paint.setColor(ColorCompat.getColor(getContext(), R.color.blue4));
        }
        if (canvas != null) {
            if (largeRadius != null) {
                // Puts the origin at the start circle's center: big size, density 1, no padding
                // gives y = 4.
                canvas.translate(0f, (float) largeRadius + getPaddingTop());
            } else {
                throw new NullPointerException();
            }
        }
        if (canvas != null) {
            float centerX = getCenterX();
            if (largeRadius != null) {
                float radius = largeRadius.intValue();
                Paint circlePaint = paint;
                if (circlePaint != null) {
                    canvas.drawCircle(centerX, 0f, radius, circlePaint);
                } else {
                    throw new NullPointerException();
                }
            } else {
                throw new NullPointerException();
            }
        }

        /**
         * 两点之间的距离
         */
        if (canvas != null) {
            if (largeRadius != null) {
                // From the start center to the first dot center is large radius plus gap plus
                // small radius: 4 + 4 + 1 = 9, so the first dot sits at y = 13.
                float offset = (float) largeRadius + dotGap;
                if (smallRadius != null) {
                    canvas.translate(0f, offset + smallRadius.intValue());
                } else {
                    throw new NullPointerException();
                }
            } else {
                throw new NullPointerException();
            }
        }

        // 小点 设置颜色
        if (paint != null) {
            paint.setColor(ColorCompat.getColor(getContext(), R.color.light_gray));
        }
        // 画vertical
        int dotIndex = 0;
        int dotTotal;
        if (dotCount != null) {
            dotTotal = dotCount;
        } else {
            throw new NullPointerException();
        }
        // Skips the loop when the count is zero or less; otherwise the do-while runs exactly
        // dotTotal times.
        if (dotIndex < dotTotal) {
            // 绘制n个小点
            do {
                // 位置
                if (dotIndex != 0 && canvas != null) {
                    int gap = dotGap;
                    if (smallRadius != null) {
                        canvas.translate(0f, (float) (gap + 2 * smallRadius));
                    } else {
                        throw new NullPointerException();
                    }
                }
                // 显示小点
                if (Boolean.TRUE.equals(showEllipsis) && canvas != null) {
                    float centerX = this.getCenterX();
                    if (smallRadius != null) {
                        float dotRadius = smallRadius;
                        Paint dotPaint = paint;
                        if (dotPaint != null) {
                            canvas.drawCircle(centerX, 0f, dotRadius, dotPaint);
                        } else {
                            throw new NullPointerException();
                        }
                    } else {
                        throw new NullPointerException();
                    }
                }
            } while (++dotIndex < dotTotal);
        }

        /**
         * 画终点圆形
         */
        if (paint != null) {
            paint.setColor(ColorCompat.getColor(getContext(), R.color.red2));
        }
        if (Boolean.TRUE.equals(showEllipsis)) {
            if (canvas != null) {
                if (largeRadius != null) {
                    // Same step as before the first dot, now from the last dot to the end center:
                    // 43 + 9 = 52, so the circle's bottom lands at 56, the measured height.
                    int offsetToEnd = largeRadius + dotGap;
                    if (smallRadius != null) {
                        canvas.translate(0f, (float) (offsetToEnd + smallRadius));
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    throw new NullPointerException();
                }
            }
            if (canvas != null) {
                float centerX = this.getCenterX();
                if (largeRadius != null) {
                    float endRadius = largeRadius;
                    Paint endPaint = paint;
                    if (endPaint != null) {
                        canvas.drawCircle(centerX, 0f, endRadius, endPaint);
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    throw new NullPointerException();
                }
                // Undoes the translates since save(), as the other branch does.
                canvas.restore();
            }
        } else {
            if (canvas != null) {
                // Restoring first drops all the translations, so the end circle below is placed in
                // the view's own coordinates.
                canvas.restore();
            }
            if (canvas != null) {
                // If getMHeight returns the measured 56 px, the center lands at 52, the same spot
                // as in the other branch.
                float centerX = this.getCenterX();
                float height = this.getMHeight();
                if (largeRadius != null) {
                    // Keeps the end circle's bottom on the height from
                    // getMHeight.
                    float centerY = (float) (height - largeRadius);
                    if (largeRadius != null) {
                        float endRadius = largeRadius;
                        Paint endPaint = paint;
                        if (endPaint != null) {
                            canvas.drawCircle(centerX, centerY, endRadius, endPaint);
                        } else {
                            throw new NullPointerException();
                        }
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    throw new NullPointerException();
                }
            }
        }
    }


    /**
     * Width is one large diameter. Height is two large diameters, plus dotCount small diameters,
     * plus dotCount + 1 gaps and the vertical padding, matching the translations in onDraw. For
     * big size at density 1 with no padding this gives 16 + 6 × 2 + 7 × 4 = 56 px. The measure
     * specs are overridden.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (largeRadius != null) {
            // One large diameter wide, so a center at largeRadius keeps every circle flush with
            // both sides.
            int mWidth = largeRadius * 2;
            // The padding is measured too, since onDraw shifts everything down by the top padding.
            int mHeight = 2 * 1 * (largeRadius * 2) + getPaddingTop() + getPaddingBottom();
            if (dotCount != null) {
                if (smallRadius == null) {
                    throw new NullPointerException();
                }
                mHeight += (dotCount * (2 * smallRadius));
                if (dotCount != null) {
                    mHeight += (1 + dotCount) * dotGap;
                    setMeasuredDimension(mWidth, mHeight);
                    // onDraw reads the X center for every circle and dot.
                    setCenterX((float) mWidth / 2f);
                    setCenterY((float) mHeight / 2f);
                } else {
                    throw new NullPointerException();
                }
            } else {
                throw new NullPointerException();
            }
        } else {
            throw new NullPointerException();
        }
    }


}
