/*
 * Immutable twelve-field record; lng and lat are Doubles but distance is a String, so distance
 * must be parsed before any numeric comparison or sorting.
 */
package com.bradavo.choco.bean

data class Dot(
        val deviceId: Long,
        val tradeTypeName: String,
        val name: String,
        val coverImg: String,
        val address: String,
        val lng: Double,
        val lat: Double,
        val feeScale: String,
        val openingTime: String,
        val distance: String,
        val borrow_num: Int,
        val repay_num: Int
)
