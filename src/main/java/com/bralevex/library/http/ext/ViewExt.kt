@file:JvmName("ViewExt")

package com.bralevex.library.http.ext

import android.view.View

/** A view's click as a Kotlin block (the toolbar's and the settings rows' listeners). */
fun View.onClick(block: () -> Unit) = setOnClickListener { block() }
/** Runs the block on each click of the view. */
fun View.click(block: () -> Unit) {
    setOnClickListener { block() }
}
