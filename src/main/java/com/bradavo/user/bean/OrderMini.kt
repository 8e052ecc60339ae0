package com.bradavo.user.bean

// 创建一个数据类用于表示每个条目
data class OrderMini(  var orderId:Long,
                    var status:String,
                    var borrowTime:Long,
)
