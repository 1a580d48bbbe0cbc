/*
 * A compound row view that inflates login_permission_item into itself. bindItem fills its icon,
 * name and description and returns the view, so a row can be created and bound in one expression.
 */
package com.torsavio.module.login.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torsavio.module.login.R

class LoginPerItemView @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(mContext, attrs, defStyleAttr) {

    init {
        inflate(mContext, R.layout.login_permission_item, this)
    }

    /**
     * Children are looked up by id on every call, and pic must be a drawable resource id.
     */
    fun bindItem(pic: Int, name: String, desc: String): LoginPerItemView {
        findViewById<ImageView>(R.id.loginPerItemIcon).setImageResource(pic)
        findViewById<TextView>(R.id.loginPerItemName).text = name
        findViewById<TextView>(R.id.loginPerItemDesc).text = desc
        return this
    }
}
