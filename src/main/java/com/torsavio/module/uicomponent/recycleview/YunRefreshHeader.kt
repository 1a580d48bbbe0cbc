/*
 * Draws the pull-to-refresh header as a container whose height follows the drag, and shows the
 * text for one of four ordered states. onMove grows or shrinks the container and switches between
 * normal and release-to-refresh around headerHeight. onRelease decides whether a refresh starts
 * and animates to a resting height, and refreshComplete collapses the header and returns it to
 * normal. The states are compared by order, so a value below STATE_REFRESHING means no refresh is
 * running.
 */
package com.torsavio.module.uicomponent.recycleview

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.FILL_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import com.torsavio.module.uicomponent.R
import com.bralevex.library.http.recyclerview.RefreshHeader

class YunRefreshHeader @JvmOverloads constructor(
    private val mContext: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(mContext, attrs, defStyle), RefreshHeader {

    private var container: LinearLayout? = null
    private var statusText: TextView? = null
    /**
     * Full height of the inflated header. A drag past it arms release-to-refresh, and it is the
     * height the header holds while refreshing.
     */
    private var headerHeight = 0

    /**
     * Setting the current value again does nothing; any new value updates the hint text.
     */
    var state: Int = 0 /*STATE_NORMAL*/
        private set(state) {
            if (state == field) return
            when (state) {
                STATE_NORMAL -> statusText!!.setText(R.string.listview_header_hint_normal)
                STATE_RELEASE_TO_REFRESH -> statusText!!.setText(R.string.listview_header_hint_release)
                STATE_REFRESHING -> statusText!!.setText(R.string.refreshing)
                STATE_DONE -> statusText!!.setText(R.string.refresh_done)
            }
            field = state
        }

    init {
        initView()
    }

    override fun getVisibleHeight(): Int {
        return container!!.height
    }

    private fun setVisiableHeight(height: Int) {

        var local_height = height
        // Negative heights are clamped to 0, which fully hides the container.
        if (local_height < 0) {
            local_height = 0
        }
        val lp = LayoutParams(FILL_PARENT, 0)
        lp.height = local_height
        container!!.layoutParams = lp
    }

    override fun onRelease(): Boolean {
        var isOnRefresh = false
        val height = getVisibleHeight()
        // With headerHeight 60, a release at 80 starts a refresh and settles at 60, while a
        // release at 40 collapses to 0. A header that is already refreshing also returns to 60.
        if (height > headerHeight && state < STATE_REFRESHING) {
            state = STATE_REFRESHING
            isOnRefresh = true
        }
        var destHeight = 0
        if (state == STATE_REFRESHING) {
            destHeight = headerHeight
        }
        animateHeightTo(destHeight)
        return isOnRefresh
    }

    /**
     * Ends a refresh once its data has loaded: the header says so, collapses, and is back to
     * normal when it has, so the next pull can start a refresh again.
     */
    fun refreshComplete() {
        state = STATE_DONE
        animateHeightTo(0)
        postDelayed({ state = STATE_NORMAL }, 300)
    }

    fun initView() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_refresh_header, this)
        statusText = findViewById(R.id.msg)
        // Measured before the container is set to zero height, so headerHeight is the header's
        // full size.
        measure(WRAP_CONTENT, WRAP_CONTENT)
        headerHeight = measuredHeight
        gravity = Gravity.CENTER_HORIZONTAL
        container = findViewById(R.id.container)
        container!!.layoutParams = LayoutParams(FILL_PARENT, 0)

        layoutParams = LayoutParams(FILL_PARENT, WRAP_CONTENT)
    }

    override fun onMove(delta: Float) {
        // A collapsed header opens only on downward moves; an open one follows moves in either
        // direction.
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisiableHeight(delta.toInt() + getVisibleHeight())
            // Refreshing and done states are left alone, so dragging during a refresh doesn't undo
            // it.
            if (state <= STATE_RELEASE_TO_REFRESH) {
                if (getVisibleHeight() > headerHeight) {
                    state = STATE_RELEASE_TO_REFRESH
                } else {
                    state = STATE_NORMAL
                }
            }
        }
    }

    /**
     * Animates over 300ms from the current height, the same delay refreshComplete waits before it
     * resets the state to normal.
     */
    fun animateHeightTo(height: Int) {
        val animator = ValueAnimator.ofInt(getVisibleHeight(), height)
        animator.setDuration(300).start()
        animator.addUpdateListener { animation -> setVisiableHeight(animation.animatedValue as Int) }
        animator.start()
    }

    companion object {
        const val STATE_NORMAL = 0
        const val STATE_RELEASE_TO_REFRESH: Int = STATE_NORMAL + 1
        const val STATE_REFRESHING: Int = STATE_RELEASE_TO_REFRESH + 1
        const val STATE_DONE: Int = STATE_REFRESHING + 1
    }
}
