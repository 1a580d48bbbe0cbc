package com.bralevex.library.util.base

/** Text for Html.fromHtml. */
object StringUtil {
    /** The text in a font of the given colour (a name or #RRGGBB). */
    @JvmStatic
    fun wrapHtmlFont(text: String, color: String): String = "<font color='$color'>$text</font>"
}
