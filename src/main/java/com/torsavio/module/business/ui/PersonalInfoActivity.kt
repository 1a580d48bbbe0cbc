/*
 * Shows the driver's personal information. Cached name, ID card number and city go into
 * SettingTabLayout rows, and then the driver photos are requested. The activity acts as the
 * DriversPhotoView, so the presenter calls onDriversPhoto with the result, and each photo is then
 * appended to ll_content as a CertificateLayout. The bar title and back icon come from the
 * BaseBarActivity overrides.
 */
package com.torsavio.module.business.ui

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout

import com.torsavio.module.business.R
import com.torsavio.module.business.ui.base.BaseBarActivity
import com.torsavio.module.business.ui.views.CertificateLayout
import com.torsavio.module.rpc.response.driver.DriversPhoto
import com.torsavio.module.uicomponent.custom.layout.SettingTabLayout
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.http.contract.DriversPhotoView
import com.bralevex.library.http.presenter.DriversPhotoPresenter

class PersonalInfoActivity: BaseBarActivity(), DriversPhotoView {

    private var presenter: DriversPhotoPresenter? = null

    override fun initView() {
    }

    fun showUserInfo(){
        val userInfo = UserCacheModel.getInstance().getUser()
        // Each subtitle is set only when its field is non-null, so a missing value leaves that row
        // as the layout defines it.
        userInfo.name?.run {
            findViewById<SettingTabLayout>(R.id.ll_name)?.setSubTitle(this)
        }

        userInfo.idcard?.run {
            findViewById<SettingTabLayout>(R.id.ll_ID_card_number)?.setSubTitle(this)
        }

        userInfo.cityName?.run {
            findViewById<SettingTabLayout>(R.id.ll_city)?.setSubTitle(this)
        }
    }

    override fun initListeners() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Cached user fields are shown first; photos arrive later through onDriversPhoto.
        showUserInfo()
        // The presenter is built from the base class's lxApi, and the request passes this activity
        // as both of its first two arguments along with the string "driver".
        presenter = DriversPhotoPresenter(lxApi)
        presenter?.getDriversPhoto(this,this,"driver")
    }

    override fun handleIntent(intent: Intent) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_personal_info
    }

    override fun getBarTitle(): String {
        return getString(R.string.str_personal_information)
    }

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_white_back
    }

    /**
     * Returns a function object whose invoke calls onBackPressed, so the bar's navigation icon
     * acts like the back key.
     */
    override fun getNavigationListener(): () -> Unit {
        return object : () -> Unit {
            override fun invoke() {
                onBackPressed()
            }
        }
    }

    override fun onDriversPhoto(driversPhoto: DriversPhoto) {
        // A null or empty photo list adds nothing, and every callback appends views without
        // clearing ll_content first.
        driversPhoto.photos?.apply {
            if (isNotEmpty()) {
                this.forEach {
                    findViewById<LinearLayout>(R.id.ll_content).addView(CertificateLayout(this@PersonalInfoActivity,it))
                }
            }
        }
    }
}
