/*
 * Mutable advertisement record. startTime and endTime are Long, but publishTime is an Int, so the
 * three time fields cannot be mixed without conversion.
 */
package com.bradavo.agent.bean

data class Advertis(
    var id: Int,
    var advertisingName: String,
    var status: String,
    var url: String,
    var type: Int,
    var startTime: Long,
    var endTime: Long,
    var publishTime: Int
)
