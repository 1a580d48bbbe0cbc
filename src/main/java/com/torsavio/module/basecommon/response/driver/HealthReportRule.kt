package com.torsavio.module.basecommon.response.driver

/** Whether drivers must report their health before work. */
data class HealthReportRule(val enable: Boolean? = null)
