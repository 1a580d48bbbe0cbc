/*
 * A number keyboard, a length filter and a watcher together make a six-digit field that calls its
 * one listener when it is full.
 */
package com.torsavio.module.uicomponent.custom

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** Input of a 6-digit SMS code; tells its listener the code once all digits are typed. */
class VerificationCodeInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    interface OnCompleteListener {
        fun onComplete(content: String)
    }

    private var listener: OnCompleteListener? = null

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        // The filter cuts anything past LENGTH, so pasting eight digits keeps the first six and
        // still completes.
        filters = arrayOf(InputFilter.LengthFilter(LENGTH))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Fires each time the length reaches six, so deleting a digit and typing it again
                // reports the code again; with no listener set, nothing happens.
                if (s.length == LENGTH) listener?.onComplete(s.toString())
            }
        })
    }

    fun setOnCompleteListener(listener: OnCompleteListener) {
        this.listener = listener
    }

    companion object {
        const val LENGTH = 6
    }
}
