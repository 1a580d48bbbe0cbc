/*
 * Draws a loading spinner as a wheel of spokes that fade from faint to opaque, stepping around
 * while the view is attached and visible. A ValueAnimator steps currentTick from 0 to 11, and its
 * listener stores each step and invalidates the view. onDraw then rotates the whole wheel by that
 * step times tickAngle. Stopping cancels the animator and clears it, so the next start builds a
 * fresh one. paint stays null until initAttributes runs, and setColor and drawing rely on it being
 * set.
 */
package com.torsavio.module.uicomponent.custom

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.torsavio.module.uicomponent.R

class LoadingView @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseSubView(mContext, attrs, defStyleAttr) {
    private var currentTick = 0
    private var animator: ValueAnimator? = null
    private var color: Int = 0
    private var size: Int = 0
    private var paint: Paint? = null

    companion object {
        private var tickCount: Int = 12
        /**
         * 360 / 12 gives 30 degrees between spokes and per animation step.
         */
        private var tickAngle: Int = 360 / tickCount
    }

    override fun initAttributes(context: Context, attrs: AttributeSet?) {
        size = com.blankj.utilcode.util.SizeUtils.dp2px(16.0f)
        color = androidx.core.content.ContextCompat.getColor(context, R.color.dark_gray)

        initPaint()
    }

    private fun initPaint() {
        paint = Paint().apply {
            color = this@LoadingView.color
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
        }
    }

    private val updateListener = ValueAnimator.AnimatorUpdateListener { animator ->
        val value = animator.animatedValue as Int
        currentTick = value
        invalidate()
    }

    // Draws tickCount spokes around the center with rising alpha, the whole wheel rotated by angle.
    private fun drawTicks(canvas: Canvas, angle: Int) {
        // Integer division: with size 48px the stroke is 4 and the spoke length 8.
        val strokeWidth = size / 12
        val height = size / 6

        paint!!.strokeWidth = strokeWidth.toFloat()
        // Rotates about the center, then moves the origin to the center so each tick rotation
        // pivots there.
        canvas.rotate(angle.toFloat(), (size / 2).toFloat(), (size / 2).toFloat())
        canvas.translate((size / 2).toFloat(), (size / 2).toFloat())

        repeat(tickCount) {
            canvas.rotate(tickAngle.toFloat())
            // Alpha climbs from 21 (255 * 1 / 12) on the first spoke to 255 on the twelfth.
            paint!!.alpha = (255 * (it + 1) / tickCount.toFloat()).toInt()
            // Moves out to just inside the edge, draws the spoke inward, then moves back so the
            // next rotation still pivots on the center.
            canvas.translate(0f, (-size / 2 + strokeWidth / 2).toFloat())
            canvas.drawLine(0f, 0f, 0f, height.toFloat(), paint!!)
            canvas.translate(0f, (size / 2 - strokeWidth / 2).toFloat())
        }
    }

    private fun startAnimation() {
        if (animator == null) {
            // Eleven steps over 600 ms give about 55 ms per step, turning the wheel 0 to 330
            // degrees before restarting at 0.
            animator = ValueAnimator.ofInt(0, tickCount - 1).apply {
                addUpdateListener(updateListener)
                duration = 600
                repeatMode = ValueAnimator.RESTART
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
                start()
            }
        } else {
            if (animator?.isStarted == false) {
                animator?.start()
            }
        }
    }

    private fun stopAnimation() {
        animator?.let {
            it.removeUpdateListener(updateListener)
            it.removeAllUpdateListeners()
            it.cancel()
            // Listeners were removed, so clearing the field makes startAnimation build a new
            // animator with its listener attached.
            animator = null
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The layer confines this draw's rotations and translations, and restoreToCount undoes
        // them afterwards.
        val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null, Canvas.ALL_SAVE_FLAG)
        drawTicks(canvas, tickAngle * currentTick)
        canvas.restoreToCount(layer)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores the parent's measure specs and always asks for a size-by-size square.
        setMeasuredDimension(
            size,
            size
        )
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            startAnimation()
        } else {
            stopAnimation()
        }
    }

    fun setColor(color: Int) {
        this.color = color
        this.paint!!.color = color
        invalidate()
    }

    fun setSize(size: Int) {
        this.size = size
        requestLayout()
    }

}
