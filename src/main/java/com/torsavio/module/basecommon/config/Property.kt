/*
 * Groups string key names for per-environment brand numbers and third-party SDK settings; the
 * constants hold key names, not the values themselves.
 */
package com.torsavio.module.basecommon.config

object Property {

    /**
     * 各环境的品牌编号 key
     */
    object BRAND_NO {
        /**
         * One key per environment, named after the same nine cases that EnvConfig.changeEnv
         * handles.
         */
        const val DEV = "BRAND_NO_DEV"
        const val MOCK = "BRAND_NO_MOCK"
        const val DEBUG = "BRAND_NO_DEBUG"
        const val TEST1 = "BRAND_NO_TEST1"
        const val TEST2 = "BRAND_NO_TEST2"
        const val PRE = "BRAND_NO_PRE"
        const val PRE_PROXY = "BRAND_NO_PRE_PROXY"
        const val PRO_PROXY = "BRAND_NO_PRO_PROXY"
        const val PRO = "BRAND_NO_PRO"
    }

    /**
     * 第三方 SDK 的 Key 值
     */
    object SDK {
        /**
         * Some constant names differ from their strings, such as UM_APPKEY and the GETUI keys, so
         * search by the string when tracing a lookup.
         */
        const val DDMAP_AUTHINFO = "DDMAP_AUTHINFO"
        const val AMAP_KEY = "AMAP_KEY"
        const val UM_APPKEY = "UMENG_APPKEY"
        const val CHANNEL = "CHANNEL"
        const val WECHAT_APP_ID = "WX_APP_ID"
        const val WECHAT_APPSECRET = "WECHAT_APPSECRET"
        const val GETUI_APP_KEY = "PUSH_APPKEY"
        const val GETUI_APPID = "PUSH_APPID"
        const val GETUI_APP_SECRET = "PUSH_APPSECRET"
        const val TTS_APP_KEY = "TTS_APP_KEY"
        const val TTS_APP_SECRET = "TTS_APP_SECRET"
        const val TTS_APP_ID = "TTS_APP_ID"
        const val TTS_SN = "TTS_SN"
    }
}
