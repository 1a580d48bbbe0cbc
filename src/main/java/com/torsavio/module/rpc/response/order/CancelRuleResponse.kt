package com.torsavio.module.rpc.response.order

/** The cancels the driver has left (count) in the rule's period (category 0: today, else this week). */
data class CancelRuleResponse(var count: Int?, var category: Int?)
