@file:JvmName("ViewExt")

package com.bralevex.library.http.ext

import android.view.View

/** Runs the block on each click of the view. */
fun View.click(block: () -> Unit) {
    setOnClickListener { block() }
}
