@file:JvmName("ViewExt")

package com.bralevex.library.http.ext

import android.view.View

/** A view's click as a Kotlin block (the toolbar's and the settings rows' listeners). */
fun View.onClick(block: () -> Unit) = setOnClickListener { block() }
