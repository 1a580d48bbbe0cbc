/*
 * Holds process-wide backend settings as mutable fields, empty (port 0) until set;
 * LibraryInitializer may overwrite baseUrl, fileUrl, tcpHost and tcpPort afterwards.
 */
package com.bralevex.library.baselibrary.config

/**
 * The backend addresses of the environment in use; EnvConfig fills them in.
 */
object EnvConfigManager {
    var baseUrl = ""
    var integralUrl = ""
    var webUrl = ""
    var fileUrl = ""
    var tcpHost = ""
    var tcpPort = 0
    var ossBucketName = ""

    enum class ENV(val value: Int) {
        DEV(1), MOCK(2), DEBUG(3), TEST1(4), TEST2(5), PRE(6), PRE_PROXY(7), PRO_PROXY(8), PRO(9)
    }
}
