package com.bradavo.user.bean

// 创建一个数据类用于表示每个条目
data class Order(
    val orderId:String,
    val orderStatus:String,
    val borrowAddress: String,
    val borrowTime: String,
    val useTime: String,
    val payMoney:String,
    val batteryId:String
)
