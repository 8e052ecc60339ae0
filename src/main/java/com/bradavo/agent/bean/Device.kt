/*
 * Device record in which only status, agentId and agentNickname are var. The id, number, name,
 * borrowable and returnable counts and manageFlag stay fixed after construction.
 */
package com.bradavo.agent.bean

data class Device(
    var status: String,
    val deviceId: Int,
    val deviceNo: String,
    val deviceName: String,
    val borrowableNum: Int,
    val returnableNum: Int,
    val manageFlag:Int,
    var agentId:Int,
    var agentNickname:String
)
