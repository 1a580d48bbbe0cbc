/*
 * Holds the endpoint table for each backend environment and writes the chosen set into the shared
 * EnvConfigManager fields. init() fills in the production set and then calls changeEnv for
 * production. changeEnv can be called again later to switch, and the TCP getters simply read
 * whatever was written last. Every matched branch sets all seven fields together, so no field is
 * left pointing at another environment.
 */
package com.torsavio.module.basecommon.config

import com.bralevex.library.baselibrary.config.EnvConfigManager

object EnvConfig {

    /**
     * Writes the production values directly and then through changeEnv(PRO), which assigns the
     * same values again, so after init each field holds the production set.
     */
    fun init() {
        EnvConfigManager.baseUrl = "https://gateway-mars.mobility.example/app-bff/"
        EnvConfigManager.integralUrl = "https://gateway-mars.mobility.example/points/"
        EnvConfigManager.webUrl = "https://m.mobility.example"
        EnvConfigManager.fileUrl = "https://fileupload.mobility.example/"
        EnvConfigManager.tcpHost = "tcp-server.mobility.example"
        EnvConfigManager.tcpPort = 18887
        EnvConfigManager.ossBucketName = "pro-ai-detectmask"
        changeEnv(EnvConfigManager.ENV.PRO.value)
    }

    /**
     * Reads the shared field live, so a caller sees the host from the most recent init or
     * changeEnv call.
     */
    fun getTcpHost(): String = EnvConfigManager.tcpHost

    /**
     * Same live read as getTcpHost; every branch below sets 18887, so the port does not change
     * between environments.
     */
    fun getTcpPort(): Int = EnvConfigManager.tcpPort

    /**
     * 切换环境
     */
    fun changeEnv(env: Int) {
        // Each branch assigns all seven fields; an env value that matches no branch falls through
        // this when, which has no else, and leaves every field as it was.
        when (env) {
            // Mock differs from dev only in the base and points URLs, which go to a mock server;
            // its web, upload, TCP and bucket values match the dev branch.
            EnvConfigManager.ENV.MOCK.value -> {
                //mock
                EnvConfigManager.baseUrl = "https://yapi.mock.example/mock/10/app-bff/" //MOCK url
                EnvConfigManager.integralUrl = "https://yapi.mock.example/mock/10/points/" //积分url
                EnvConfigManager.webUrl = "https://devm.mobility.example" //MOCK web
                EnvConfigManager.fileUrl = "https://devfileupload.mobility.example/" //MOCK 上传
                EnvConfigManager.tcpHost = "devtcp-server.mobility.example"//MOCK tcp
                EnvConfigManager.tcpPort = 18887//MOCK tcpPort
                EnvConfigManager.ossBucketName = "dev-ai-detectmask"
            }
            EnvConfigManager.ENV.DEV.value -> {
                //dev
                EnvConfigManager.baseUrl = "https://devgateway-mars.mobility.example/app-bff/"
                EnvConfigManager.integralUrl = "https://devgateway-mars.mobility.example/points/"
                EnvConfigManager.webUrl = "https://devm.mobility.example"
                EnvConfigManager.fileUrl = "https://devfileupload.mobility.example/"
                EnvConfigManager.tcpHost = "devtcp-server.mobility.example"
                EnvConfigManager.tcpPort = 18887
                EnvConfigManager.ossBucketName = "dev-ai-detectmask"
            }
            // Its fileUrl is the dev upload host, while its other hosts carry the sat prefix.
            EnvConfigManager.ENV.DEBUG.value -> {
                //sat 环境
                EnvConfigManager.baseUrl = "https://satgateway-mars.mobility.example/app-bff/"
                EnvConfigManager.integralUrl = "https://satgateway-mars.mobility.example/points/"
                EnvConfigManager.webUrl = "https://satm.mobility.example"
                EnvConfigManager.fileUrl = "https://devfileupload.mobility.example/"
                EnvConfigManager.tcpHost = "sattcp-server.mobility.example"
                EnvConfigManager.tcpPort = 18887
                EnvConfigManager.ossBucketName = "demo-sat-store"
            }
            // Apart from pre and production, this is the only branch whose upload host is not the
            // dev one.
            EnvConfigManager.ENV.TEST1.value -> {
                //测试 qa环境
                EnvConfigManager.baseUrl = "https://qagateway-mars.mobility.example/app-bff/"
                EnvConfigManager.integralUrl = "https://qagateway-mars.mobility.example/points/"
                EnvConfigManager.webUrl = "https://qam.mobility.example"
                EnvConfigManager.fileUrl = "https://qafileupload.mobility.example/"
                EnvConfigManager.tcpHost = "qatcp-server.mobility.example"
                EnvConfigManager.tcpPort = 18887
                EnvConfigManager.ossBucketName = "qa-ai-detectmask"
            }
            // Like the sat branch, this one points fileUrl at the dev upload host.
            EnvConfigManager.ENV.TEST2.value -> {
                //测试 lpt环境
                EnvConfigManager.baseUrl = "https://lptgateway-mars.mobility.example/app-bff/"
                EnvConfigManager.integralUrl = "https://lptgateway-mars.mobility.example/points/"
                EnvConfigManager.webUrl = "https://lptm.mobility.example"
                EnvConfigManager.fileUrl = "https://devfileupload.mobility.example/"
                EnvConfigManager.tcpHost = "lpttcp-server.mobility.example"
                EnvConfigManager.tcpPort = 18887
                EnvConfigManager.ossBucketName = "demo-lpt-store"
            }
           // The proxy and non-proxy pre-production values get identical endpoints here.
           EnvConfigManager.ENV.PRE_PROXY.value,
            EnvConfigManager.ENV.PRE.value -> {
                //预生产
                EnvConfigManager.baseUrl = "https://pregateway-mars.mobility.example/app-bff/"
                EnvConfigManager.integralUrl =
                        "https://pregateway-mars.mobility.example/points/"
                EnvConfigManager.webUrl = "https://prem.mobility.example"
                EnvConfigManager.fileUrl = "https://prefileupload.mobility.example/"
                EnvConfigManager.tcpHost = "pretcp-server.mobility.example"
                EnvConfigManager.tcpPort = 18887
                EnvConfigManager.ossBucketName = "pre-ai-detectmask"
            }
            // PRO_PROXY and PRO likewise share one endpoint set, the same one init writes first.
            EnvConfigManager.ENV.PRO_PROXY.value,
            EnvConfigManager.ENV.PRO.value -> {
                //生产
                EnvConfigManager.baseUrl = "https://gateway-mars.mobility.example/app-bff/"
                EnvConfigManager.integralUrl = "https://gateway-mars.mobility.example/points/"
                EnvConfigManager.webUrl = "https://m.mobility.example"
                EnvConfigManager.fileUrl = "https://fileupload.mobility.example/"
                EnvConfigManager.tcpHost = "tcp-server.mobility.example"
                EnvConfigManager.tcpPort = 18887
                EnvConfigManager.ossBucketName = "pro-ai-detectmask"
            }
        }
    }
}
