/*
 * Loads the driver profile through RegisterRepository, caches it, and reports the outcome through
 * two LiveData fields. userLiveData gets the result on success, and errorLiveData gets the message
 * from either failure callback. LxHttpUtil.exec ties the request to the given LifecycleOwner.
 */
package com.torsavio.module.login.model

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.baselibrary.http.LxHttpUtil

class RegisterViewModel(private val registerRepository: RegisterRepository): ViewModel() {

    var userLiveData: MutableLiveData<UserEntity> = MutableLiveData()

    var errorLiveData: MutableLiveData<String> = MutableLiveData()

    fun register(lifecycleOwner: LifecycleOwner) {
        LxHttpUtil.exec(registerRepository.fetchDriverInfo(), lifecycleOwner, {
            it?.apply {
                // The cache is written before the post, so observers that read UserCacheModel see
                // the new user. A null result skips caching but is still posted.
                UserCacheModel.getInstance().save(it, false)
            }
            userLiveData.postValue(it)

        }, {
            errorLiveData.postValue(it.msg)
        }, {
            errorLiveData.postValue(it.msg)
        })
    }

}
