package com.bradavo.user.bean

// 创建一个数据类用于表示每个条目
data class Orders(
    val orderId:Long,
    val orderStatus:String,
    val deviceNum: String,
    val playDuration: String,
    val content: String,
    val payMoney:String,
    val payTime:String,
    val materialList: List<String>
)
