/*
 * Holds constants for navigation code, grouped into nested interfaces, each of which keeps its
 * values in a named companion object. Callers refer to them by path, as in
 * NavConstants.SettingKeys.ENV. Almost every entry is a compile-time const and is inlined wherever
 * it is used. The only behaviour here is the two getters in the setting keys holder.
 */
package com.fenrano.api

object NavConstants {
 
    interface NaviTagConstants {

        companion object NaviTagHolder {
            const val TAG: String = "NAVI_TAG"
        }
    }
 
    interface SettingKeys {

        companion object SettingKeysHolder {
            const val ENV: String = "env"
            const val USER: String = "user"
            const val NEW_MESSAGE: String = "new_message"
            const val BILL_CONFIG: String = "bill_config"
            const val COMMON_CONFIG: String = "common_config"
            const val P_S: String = "p_s"
            const val N_S: String = "n_s"
            const val B_A: String = "b_a"
            const val B_B: String = "b_b"
            const val PROMPT_HEALTH_REPORT: String = "PROMPT_HEALTH_REPORT"
            const val PROMPT_HEALTH_COMMITMENT: String = "PROMPT_HEALTH_COMMITMENT"
            const val WINDOW_X: String = "WINDOW_X"
            const val WINDOW_Y: String = "WINDOW_Y"
            const val WINDOW_TIP_DATE: String = "WINDOW_TIP_DATE"
            const val NAV_SETTING_CONFIG: String = "nav_setting_config"
			
			/**
			 * Unlike the const keys, location and homeAddress are private vars read through
			 * getters. They are not inlined at call sites, and nothing in this object assigns them
			 * after initialisation.
			 */
			private var location: String = "location"
			
			private var homeAddress: String = "homeAddress"

			fun getHomeAddress(): String {
				return homeAddress
			}

			fun getLocation(): String {
				return location
			}
        }
    }
 
    interface BroadcastActions {

        companion object BroadcastActionsHolder {
            const val GPS_SIGNAL_CHANGED_ACTION: String = "cn.skio.ldcx.driver.action.gps_signal_changed"
            const val MEDIA_VOLUME_CHANGED_ACTION: String = "cn.skio.ldcx.driver.action.media_volume_changed"
            /**
             * Unlike the two actions above, this action uses the android.media namespace instead
             * of an app-specific prefix.
             */
            const val VOLUME_CHANGED_ACTION: String = "android.media.VOLUME_CHANGED_ACTION"
        }
    }
 
    interface SignalTypes {

        companion object SignalTypesHolder {
            const val GPS_TYPE: String = "gps"
            const val VOLUME_TYPE: String = "volume"
            /**
             * VALUE_1 to VALUE_7 are plain Int constants with consecutive values from 1 to 7.
             */
            const val VALUE_1 = 1
            const val VALUE_2 = 2
            const val VALUE_3 = 3
            const val VALUE_4 = 4
            const val VALUE_5 = 5
            const val VALUE_6 = 6
            const val VALUE_7 = 7
        }
    }
 
    interface RequestCodes {

        companion object RequestCodesHolder {
            /**
             * The codes run consecutively from 1101 to 1104. They must stay distinct wherever one
             * handler compares them.
             */
            const val CODE_1101 = 1101
            const val CODE_1102 = 1102
            const val CODE_1103 = 1103
            const val CODE_1104 = 1104
        }
    }
 
    interface MapPackages {

        companion object MapPackagesHolder {
            /**
             * Each value is an Android application package name, the form used to check for or
             * start an installed app.
             */
            const val BAIDU_MAP_PACKAGE: String = "com.baidu.BaiduMap"
            const val AMAP_PACKAGE: String = "com.autonavi.minimap"
        }
    }
}
