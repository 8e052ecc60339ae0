/*
 * Immutable five-field record; sum is held as a String, ctime as a Long.
 */
package com.bradavo.choco.bean

data class Integral(
    val id: String,
    val orderId: String,
    val sum: String,
    val ctime: Long,
    val type: Int
)
