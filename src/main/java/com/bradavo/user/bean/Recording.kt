package com.bradavo.user.bean

// 创建一个数据类用于表示每个条目
data class Recording(
    val id:String,
    val status:Int,
    val outTradeNo:String,
    val amount:String,
    val payTime:Long,
    val ctime:Long,
    val payType:Int,
    val tradeType:Int,
    val vipId:Long,
)
