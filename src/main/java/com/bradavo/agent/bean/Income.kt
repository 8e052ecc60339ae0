/*
 * Read-only payment record; pay_price and pay_time stay strings, and only pay_type is an Int.
 */
package com.bradavo.agent.bean

data class Income(
    val pay_source: String,
    val order_sn: String,
    val pay_price: String,
    val pay_time: String,
    val pay_type: Int
)
