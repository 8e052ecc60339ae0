/*
 * Read-only order record whose fields are all strings, prices and times included, so equality
 * compares them as text.
 */
package com.bradavo.agent.bean

data class Order(
    val id: String,
    val order_sn: String,
    val order_status: String,
    val code_id: String,
    val order_time: String,
    val price_str: String,
    val pay_price: String,
    val pay_time: String,
    val agent: String
)
