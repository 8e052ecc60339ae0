package com.bradavo.pay.bean

/** 收支明细的一行（吧币 / 吧豆流水） */
data class Incomes(
    val source: String,
    val orderId: String,
    val amount: Double,
    val createTime: Long,
    val type: Int//1 收入，2 支出
)
