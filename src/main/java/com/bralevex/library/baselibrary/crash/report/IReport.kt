/*
 * Contract for objects that render themselves as a report string, possibly null.
 */
package com.bralevex.library.baselibrary.crash.report

interface IReport {

    fun toReportString():String?
}
