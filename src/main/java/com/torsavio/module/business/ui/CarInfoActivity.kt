/*
 * Shows the cached driver's car details and then adds certificate views for car photos loaded
 * through DriversPhotoPresenter. initData fills the text rows from UserCacheModel first, so they
 * appear without waiting on the network. It then requests the photos with this activity as the
 * DriversPhotoView. The results arrive in onDriversPhoto, which adds one CertificateLayout per
 * photo.
 */
package com.torsavio.module.business.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.base.BaseBarActivity
import com.torsavio.module.business.ui.views.CertificateLayout
import com.torsavio.module.rpc.response.driver.DriversPhoto
import com.torsavio.module.uicomponent.custom.layout.SettingTabLayout
import com.bralevex.library.http.contract.DriversPhotoView
import com.bralevex.library.http.presenter.DriversPhotoPresenter
import com.bralevex.library.baselibrary.cache.UserCacheModel

class CarInfoActivity : BaseBarActivity(), DriversPhotoView {

    private var presenter: DriversPhotoPresenter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_car_info
    }

    override fun initView() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Runs before the presenter is created, so the cached fields do not depend on the photo
        // request.
        refreshCarInfo()
        presenter = DriversPhotoPresenter(lxApi)
        presenter!!.getDriversPhoto(this, this, "car")
    }

    fun refreshCarInfo() {
        val driverEntity = UserCacheModel.getInstance().getUser()
        findViewById<SettingTabLayout>(R.id.ll_car_type)?.setSubTitle(driverEntity.carTypeName)

        findViewById<SettingTabLayout>(R.id.ll_car_color)?.setSubTitle(driverEntity.carColor)

        findViewById<SettingTabLayout>(R.id.ll_car_number)?.setSubTitle(driverEntity.carNo)

        findViewById<SettingTabLayout>(R.id.ll_car_seat_number)?.let {
            // A seat value of "5" is shown as "5座", and a null value is shown as an empty
            // subtitle.
            var seat: String? = driverEntity.seats
            if (seat == null){
                seat = ""
            }else{
                seat+="座"
            }
            it.setSubTitle(seat)
        }
        val fuelType = driverEntity.fuelType
        // When fuelType is null this row is left as the layout defines it, and no subtitle is set.
        if (fuelType != null) {
            findViewById<SettingTabLayout>(R.id.ll_type_of_vehicle_energy)?.visibility =
                View.VISIBLE
            findViewById<SettingTabLayout>(R.id.ll_type_of_vehicle_energy)?.setSubTitle(
                fuelType
            )
        }
    }

    override fun handleIntent(intent: Intent) {

    }

    override fun getToolbarTitle(): String {
        return getString(R.string.str_car_information)
    }

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_white_back
    }

    override fun getNavigationListener(): (() -> Unit)? {
        return {
            onBackPressed()
        }
    }

    override fun initListeners() {
    }

    override fun onDriversPhoto(driversPhoto: DriversPhoto) {
        val photos = driversPhoto.photos
        if (!photos.isNullOrEmpty()) {
            // Each photo is appended to ll_content without removing earlier children, so a second
            // callback would add duplicate views.
            for (photo in photos) {
                findViewById<LinearLayout>(R.id.ll_content).addView(
                    CertificateLayout(this, photo)
                )
            }
        }
    }
}
