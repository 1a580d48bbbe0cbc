/*
 * Abstract view base that records its size and centre whenever the size changes, and has each
 * subclass set itself up through initAttributes during construction. The short constructors pass a
 * bit mask to the masked constructor, which swaps in null attributes and zero style before
 * reaching the full constructor.
 */
package com.torsavio.module.uicomponent.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseSubView extends View {
    public final String tag;
    public float centerX;
    public float centerY;
    public float mHeight;
    public float mWidth;

    /**
     * Bit 2 replaces attrs with null and bit 4 replaces defStyleAttr with 0, so mask 6 from the
     * one-argument constructor does both.
     */
    public BaseSubView(Context mContext, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(mContext, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final float getCenterX() {
        return this.centerX;
    }

    public final float getCenterY() {
        return this.centerY;
    }

    public final float getMHeight() {
        return this.mHeight;
    }

    public final float getMWidth() {
        return this.mWidth;
    }

    public final String getTAG() {
        return this.tag;
    }

    @Override // android.view.View
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
        // The centre is half the new size, e.g. 200 by 100 gives (100, 50); the setters below
        // change these fields without recomputing it.
        this.centerX = this.mWidth / 2f;
        this.centerY = this.mHeight / 2f;
    }

    public final void setCenterX(float f) {
        this.centerX = f;
    }

    public final void setCenterY(float f) {
        this.centerY = f;
    }

    public final void setMHeight(float f) {
        this.mHeight = f;
    }

    public final void setMWidth(float f) {
        this.mWidth = f;
    }

    public BaseSubView(Context mContext, AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.tag = getClass().getSimpleName();
        // This runs inside the superclass constructor chain, before a subclass's own field
        // initializers, which assign their values afterwards.
        initAttributes(mContext, attrs);
    }

    public BaseSubView(Context context) {
        this(context, null, 0, 6, null);
    }

    public BaseSubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public abstract void initAttributes(Context context, AttributeSet attributeSet);
}
