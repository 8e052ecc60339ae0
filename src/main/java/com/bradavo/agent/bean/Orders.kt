/*
 * Read-only holder for one order's values: all strings, except image, a list of strings.
 */
package com.bradavo.agent.bean

data class Orders(
    val id: String,
    val order_sn: String,
    val order_status: String,
    val device_total: String,
    val ima_url:String,
    val message: String,
    val pay_price: String,
    val pay_time: String,
    val image: List<String>
)
