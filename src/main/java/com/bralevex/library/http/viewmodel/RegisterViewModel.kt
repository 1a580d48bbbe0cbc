/*
 * Loads the signed-in user's info, tied to the owner's lifecycle. A non-null user is saved to
 * UserCacheModel before it is posted to userInfoLiveData. A null reply is posted without touching
 * the cache. Failures post their message to errorLiveData, and a later success does not clear it.
 */
package com.bralevex.library.http.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.http.ext.exec
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.entity.UserEntity

/**
 * The registration screen's state: the driver as the server now has it (kept as the signed-in
 * driver, with its audit status), or the error of the last load.
 */
class RegisterViewModel(private val lxApi: LxApi) : ViewModel() {
    val userInfoLiveData = MutableLiveData<UserEntity>()
    val errorLiveData = MutableLiveData<String?>()

    fun getRegisterInfo(owner: LifecycleOwner) {
        lxApi.getUserInfo().exec(owner, onSuccess = {
            it?.let { user -> UserCacheModel.getInstance().save(user, false) }
            userInfoLiveData.value = it
        }, onHttpError = { errorLiveData.value = it.msg }, onApiException = { errorLiveData.value = it.msg })
    }
}
