package com.bradavo.agent.bean

/** 一台设备及其上的广告（expand：展开，或在发布页中表示已选） */
data class ExpandableGroupEntity(
    val deviceId: Long,
    val deviceNo: String,
    val deviceName: String,
    val adNum: Int,
    val advertisingList: List<Advertis>,
    var expand: Boolean
)
