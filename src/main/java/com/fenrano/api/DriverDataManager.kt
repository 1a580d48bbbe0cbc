/*
 * Keeps the driver's working state in Prefs behind one eager singleton, so it outlives the
 * process. The current order is stored as Moshi JSON under one key. The work status is not stored:
 * it is derived on each call from that order and an online flag. Every getter reads Prefs again,
 * so getCurrentOrderEntity parses the JSON anew each time, while the user itself comes from
 * UserCacheModel rather than Prefs.
 */
package com.fenrano.api

import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.http.prefs.Prefs
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.torsavio.module.basecommon.entity.UserEntity
import com.torsavio.module.basecommon.response.order.OrderEntity

/**
 * The driver's working state: the signed-in driver, the work status, the trip in progress and
 * the new-message mark, kept in Prefs.
 */
class DriverDataManager private constructor() {

    /**
     * KotlinJsonAdapterFactory lets Moshi build OrderEntity through Kotlin reflection, honouring
     * its constructor defaults and non-null types.
     */
    private val orderAdapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(OrderEntity::class.java)
    private val messageStatus = MessageStatus()

    fun getUserEntity(): UserEntity = UserCacheModel.getInstance().getUser()

    fun isLogin(): Boolean = UserCacheModel.getInstance().isLogin()

    /** Signed in with a session the backend's long connection accepts (token and uid). */
    fun isAuth(): Boolean = isLogin() && !getUserEntity().uid.isNullOrEmpty()

    /**
     * A missing or empty value gives null without parsing. A stored JSON null also gives null, and
     * malformed JSON makes fromJson throw.
     */
    fun getCurrentOrderEntity(): OrderEntity? =
        Prefs.getString(KEY_ORDER, "").takeIf { it.isNotEmpty() }?.let { orderAdapter.fromJson(it) }

    fun setCurrentOrderEntity(order: OrderEntity) = Prefs.putString(KEY_ORDER, orderAdapter.toJson(order))

    /**
     * Once the key is gone, getWorkStatus falls back to the online flag.
     */
    fun clearOrderData() = Prefs.remove(KEY_ORDER)

    /** The trip in progress was cancelled: the driver is back to waiting for orders. */
    fun cancelCurrentOrder() = clearOrderData()

    /** On service while a trip is in progress, else online or offline as last set. */
    /** Whether the driver works in covid mode (the trip announcements add its reminders); nothing turns it on yet. */
    var isCovidMode = false

    /**
     * The order is checked first: with one stored, the answer is ON_SERVICE even after setOffline.
     */
    fun getWorkStatus(): UserEntity.WorkStatus = when {
        getCurrentOrderEntity() != null -> UserEntity.WorkStatus.ON_SERVICE
        Prefs.getBoolean(KEY_ONLINE, false) -> UserEntity.WorkStatus.ONLINE
        else -> UserEntity.WorkStatus.OFFLINE
    }

    fun setOnline() = Prefs.putBoolean(KEY_ONLINE, true)

    fun setOffline() = Prefs.putBoolean(KEY_ONLINE, false)

    fun setHealthRuleEnable(enable: Boolean) = Prefs.putBoolean(KEY_HEALTH_RULE, enable)

    fun getMessageStatus(): MessageStatus = messageStatus

    /** Whether a message arrived that the driver has not looked at. */
    class MessageStatus {
        fun setNewMessageType(hasNew: Boolean) = Prefs.putBoolean(KEY_NEW_MESSAGE, hasNew)

        fun hasNewMessage(): Boolean = Prefs.getBoolean(KEY_NEW_MESSAGE, false)
    }

    companion object {
        private const val KEY_ORDER = "current_order"
        private const val KEY_ONLINE = "work_online"
        private const val KEY_HEALTH_RULE = "health_rule_enable"
        private const val KEY_NEW_MESSAGE = "new_message"
        private val instance = DriverDataManager()

        @JvmStatic
        fun getInstance(): DriverDataManager = instance
    }
}
