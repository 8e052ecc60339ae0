package com.bradavo.chat.bean

/**
 * 发送信息
 * @property user_id String
 * @property count String
 * @property id Long
 * @property kf_id String
 * @property send_time Long
 * @property type Int
 * @property count_type Int
 * @constructor
 */
data class Chat(val user_id: String,
                val count: String,
                val id:Long,
                val kf_id:String,
                val send_time:Long,
                val type:Int,
                val count_type:Int)
