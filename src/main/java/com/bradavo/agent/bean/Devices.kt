/*
 * Holds fixed device identifiers, name and advertis_num, plus reassignable administra_id and click
 * values.
 */
package com.bradavo.agent.bean

data class Devices(
    val device_id: String,
    val device_sn: String,
    val device_name: String,
    val advertis_num: Int,
    var administra_id: String,
    var click: Boolean
)
