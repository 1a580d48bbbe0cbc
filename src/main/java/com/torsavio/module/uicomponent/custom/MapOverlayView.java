/*
 * Draws a start-point bitmap at the top-left and, centred under it after a small gap, a second
 * bitmap rendered from a drawable shape, and sizes itself to hold both plus padding. Both bitmaps
 * are made in initAttributes, which the base constructor calls; they are recycled on detach and
 * rebuilt on the next attach. setMBitmapOverlayRes swaps the upper bitmap for any drawable
 * resource and keeps its id so a rebuild can restore it.
 */
package com.torsavio.module.uicomponent.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.blankj.utilcode.util.SizeUtils;
import com.torsavio.module.uicomponent.R;
import com.bralevex.library.http.u.a;
import com.bralevex.library.http.z8.f;
import com.bralevex.library.http.z8.i;

public final class MapOverlayView extends BaseSubView {
    /**
     * 5dp in pixels. It is assigned after the base constructor has run initAttributes, which does
     * not read it.
     */
    public int gap = SizeUtils.dp2px(5f);
    /**
     * Resource id of the current start bitmap, kept so onAttachedToWindow can decode it again.
     */
    public Integer bitmapOverlayRes;
    public Bitmap overlayBitmap;
    public Paint paint;
    public Bitmap startBitmap;

    public MapOverlayView(Context context, AttributeSet attrs, int defStyleAttr, int mask, f marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Example: a start bitmap 40px high, a gap of 10px (5dp at density 2), an overlay 20px high
     * and no padding give 70. The gap is counted even if either bitmap is missing.
     */
    private final int getContentHeight() {
        int height;
        int startH = this.startBitmap != null ? this.startBitmap.getHeight() : 0;
        int paddingBottom = getPaddingBottom();
        int paddingTop = getPaddingTop();
        if (this.overlayBitmap != null) {
            height = this.overlayBitmap.getHeight();
        } else {
            height = 0;
        }
        return startH + gap + height + paddingTop + paddingBottom;
    }

    /**
     * Width comes from the start bitmap alone plus horizontal padding; the overlay's width is not
     * considered.
     */
    private final int getContentWidth() {
        int result;
        if (this.startBitmap != null) {
            result = this.startBitmap.getWidth();
        } else {
            result = 0;
        }
        return result + getPaddingEnd() + getPaddingStart();
    }

    /**
     * The null branch ends in an exception, so overlayBitmap is always set when this returns.
     */
    @Override // com.torsavio.module.uicomponent.custom.BaseSubView
    public void initAttributes(Context context, AttributeSet attrs) {
        i.b(context, "context");
        initPaint();
        // Default start image; setMBitmapOverlayRes replaces it.
        this.startBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_location_starting_point);
        Drawable normalDrawable = a.c(context, R.drawable.shape_blue_location);
        if (normalDrawable != null) {
            this.overlayBitmap = createBitmapFromDrawable(normalDrawable);
        } else {
            i.b();
            throw null;
        }
    }

    public final Integer getMBitmapOverlayRes() {
        return this.bitmapOverlayRes;
    }

    /**
     * Decodes both bitmaps again when the view comes back after a detach recycled them.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A recycled start bitmap marks a reattach. The defaults are decoded again, and then a
        // custom resource, if one was set, replaces the default start image.
        if (this.startBitmap != null && this.startBitmap.isRecycled()) {
            initAttributes(getContext(), null);
            setMBitmapOverlayRes(this.bitmapOverlayRes);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.startBitmap != null) {
            // Frees bitmap memory while detached; the recycled state is what onAttachedToWindow
            // checks to rebuild them.
            this.startBitmap.recycle();
        }
        if (this.overlayBitmap != null) {
            this.overlayBitmap.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!(this.startBitmap == null || canvas == null)) {
            // Drawn at the origin; padding is not applied when drawing.
            canvas.drawBitmap(this.startBitmap, 0.0f, 0.0f, this.paint);
        }
        if (this.overlayBitmap != null && canvas != null) {
            if (this.startBitmap != null) {
                // overlay is centred horizontally below the start bitmap
                int overlayW = (this.startBitmap.getWidth() - this.overlayBitmap.getWidth()) / 2;
                Bitmap bitmap = this.startBitmap;
                if (bitmap != null) {
                    // Example: a start bitmap 40px wide and an overlay 20px wide give x = 10, and
                    // y is the start height plus the gap, e.g. 40 + 10 = 50.
                    canvas.drawBitmap(this.overlayBitmap, (float) overlayW, (float) (bitmap.getHeight() + this.gap), this.paint);
                } else {
                    i.b();
                    throw null;
                }
            } else {
                i.b();
                throw null;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthModes = MeasureSpec.getMode(widthMeasureSpec);
        int heightModes = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // Integer.MIN_VALUE is MeasureSpec.AT_MOST and 0 is UNSPECIFIED; both take the content
        // size, even when it exceeds an AT_MOST limit.
        if (widthModes == Integer.MIN_VALUE || widthModes == 0) {
            setMWidth((float) getContentWidth());
        } else if (widthModes == 1073741824) {
            setMWidth((float) Math.max(widthSpecSize, getContentWidth()));
        }
        if (heightModes == Integer.MIN_VALUE || heightModes == 0) {
            setMHeight((float) getContentHeight());
        } else if (heightModes == 1073741824) {
            setMHeight((float) Math.max(heightSpecSize, getContentHeight()));
        }
        // The measured size is also kept in mWidth and mHeight; onSizeChanged later overwrites
        // them with the final size and recomputes the centre.
        setMeasuredDimension((int) getMWidth(), (int) getMHeight());
    }

    /**
     * Replaces startBitmap, not overlayBitmap, and asks for a new layout, since the new bitmap may
     * have another size, then redraws.
     */
    public final void setMBitmapOverlayRes(Integer value) {
        this.bitmapOverlayRes = value;
        // Null records the id but keeps the current bitmap.
        if (value != null) {
            this.startBitmap = BitmapFactory.decodeResource(getResources(), value.intValue());
            requestLayout();
            invalidate();
        }
    }

    public MapOverlayView(Context mContext, AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        i.b(mContext, "mContext");
    }

    public final void initPaint() {
        this.paint = new Paint();
        Paint paint2 = this.paint;
        if (paint2 != null) {
            paint2.setAntiAlias(true);
        }
    }

    /**
     * Rasterises the drawable at its intrinsic size, and createBitmap rejects a width or height of
     * zero or less, so the drawable must declare a size. Opacity -1 is PixelFormat.OPAQUE, which
     * gets the alpha-free RGB_565; any other opacity gets ARGB_8888.
     */
    public final Bitmap createBitmapFromDrawable(Drawable shape) {
        Bitmap bitmap = Bitmap.createBitmap(shape.getIntrinsicWidth(), shape.getIntrinsicHeight(), shape.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        shape.setBounds(0, 0, shape.getIntrinsicWidth(), shape.getIntrinsicHeight());
        shape.draw(canvas);
        i.a((Object) bitmap, "bitmap");
        return bitmap;
    }

    public MapOverlayView(Context context) {
        this(context, null, 0, 6, null);
    }

    public MapOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }
}
