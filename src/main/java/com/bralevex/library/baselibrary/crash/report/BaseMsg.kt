/*
 * Joins the subclass's title and the body it builds from the stored lines with one newline between
 * them.
 */
package com.bralevex.library.baselibrary.crash.report

/**
 * A report: a title over a body made from its content lines.
 */
abstract class BaseMsg(private val content: List<String>) : IReport {

    abstract fun createBody(t: List<String>?): String

    abstract fun titleContent(): String

    override fun toReportString(): String? = titleContent() + "\n" + createBody(content)
}
