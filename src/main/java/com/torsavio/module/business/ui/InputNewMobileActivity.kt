/*
 * Lets the user type a new mobile number, shows it live as 3-4-4 digit groups, and on the button
 * tap sends the digits-only number to the "/login/code" route with IS_UPDATE_MOBILE set to true. A
 * TextWatcher on et_mobile both rewrites the text and enables btn_get_verify_code only when the
 * text is 13 characters long. submitNewMobile then checks the number's format, that it differs
 * from the cached user's phone, and that the device is connected, before routing.
 */
package com.torsavio.module.business.ui

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.RegexUtils
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.base.BaseBarActivity
import com.bralevex.library.http.util.ToastUtil
import kotlinx.android.synthetic.main.activity_input_new_mobile.*

class InputNewMobileActivity : BaseBarActivity() {
    override fun handleIntent(intent: Intent) {
    }

    override fun getLayoutId(): Int = R.layout.activity_input_new_mobile

    override fun initView() {
        et_mobile?.isFocusable = true
        et_mobile?.isFocusableInTouchMode = true
        et_mobile?.requestFocus()
        et_mobile?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // 13 characters means eleven digits plus the two spaces the formatter inserts.
                btn_get_verify_code?.isEnabled = s != null && 13 == s.length
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.apply {
                    if (isNotEmpty()) {
                        val sb = StringBuilder()
                        // Formats the number as groups of 3, 4 and 4 digits separated by spaces
                        for (i in indices) {
                            // Spaces are dropped except at positions 3 and 8, where the formatter
                            // puts them. When an append brings the length to 4 or 9 and the last
                            // character is a digit, a space is slid in before it, so typing "1234"
                            // becomes "123 4".
                            if (i == 3 || i == 8 || this[i] != ' ') {
                                sb.append(this[i])
                                if ((sb.length == 4 || sb.length == 9) && sb[sb.length - 1] != ' ') {
                                    sb.insert(sb.length - 1, ' ')
                                }
                            }
                        }

                        // setText below fires this watcher again, and on that pass the rebuilt
                        // text equals the input, so this check ends the recursion.
                        if (sb.toString() != s.toString()) {
                            // The cursor defaults to just after the changed character. For "1234"
                            // to "123 4", start is 3, sb[3] is the new space and before is 0, so
                            // index becomes 5, after the 4; a deletion steps back instead.
                            var index = start + 1

                            if (start < sb.length && sb[start] == ' ') {
                                if (before == 0) {
                                    index++
                                } else {
                                    index--
                                }
                            } else {
                                if (before == 1) {
                                    index--
                                }
                            }

                            //更新编辑框
                            et_mobile?.setText(sb.toString())
                            //设置当前光标的位置
                            et_mobile?.setSelection(minOf(index, sb.length))
                        }
                    }
                }
            }

        })
        // The button starts disabled until the watcher sees a full 13-character number.
        btn_get_verify_code?.isEnabled = false
    }

    override fun initListeners() {
        btn_get_verify_code?.setOnClickListener(VerifyClickListener(this))
    }

    class VerifyClickListener(private val activity: InputNewMobileActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            activity.submitNewMobile()
        }

    }

    private fun submitNewMobile() {
        // Removes the separator spaces so validation and routing see only digits.
        val newMobile = et_mobile?.text.toString().replace(" ", "")
        if (!RegexUtils.isMobileSimple(newMobile)) {
            ToastUtil.show(this, "请输入正确的手机号码")
            return
        }

        // If the cached phone is null, originalMobile is null too, so every valid number passes
        // the duplicate check.
        val phone = com.bralevex.library.baselibrary.cache.UserCacheModel.getInstance().getUser().phone
        val originalMobile = phone?.trim()
        if (newMobile == originalMobile) {
            ToastUtil.show(this, "当前手机号已存在")
            return
        }

        if (!NetworkUtils.isConnected()) {
            ToastUtil.show(this, "连接失败，请检查网络连接")
            return
        }

        // Each check above returns after a toast, so navigation happens only for a valid, changed
        // number while connected.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/code")
                .withString("mobile", newMobile)
                .withBoolean("IS_UPDATE_MOBILE", true)
                .navigation()
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_black_back
    }

    override fun getNavigationListener(): (() -> Unit)? {
        return { onBackPressed() }
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun isDarkToolbar(): Boolean {
        return false
    }

}
