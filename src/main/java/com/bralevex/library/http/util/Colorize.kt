package com.bralevex.library.http.util

/** The text in an HTML font of the colour given. */
fun String.colorize(color: String): String = "<font color=$color>$this</font>"
