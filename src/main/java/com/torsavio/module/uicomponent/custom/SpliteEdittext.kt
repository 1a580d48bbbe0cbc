/*
 * After every edit the watcher strips all spaces, cuts the text into fours and joins the groups
 * with spaces. For example, typing a fifth digit turns 12345 into 1234 5.
 */
package com.torsavio.module.uicomponent.custom

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** Card number input: shows the digits in groups of four as they are typed. */
class SpliteEdittext @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val grouped = s.toString().replace(" ", "").chunked(4).joinToString(" ")
                // Replacing only when the text differs stops the recursion: the replace fires this
                // watcher again, which then finds nothing to change.
                if (grouped != s.toString()) s.replace(0, s.length, grouped)
            }
        })
    }
}
