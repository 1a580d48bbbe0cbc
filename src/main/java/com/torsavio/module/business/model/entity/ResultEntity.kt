package com.torsavio.module.business.model.entity

/** A failed call's code and message, as the main screen shows it. */
data class ResultEntity(val code: Int?, val msg: String?)
