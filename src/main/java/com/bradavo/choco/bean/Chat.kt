/*
 * Immutable record whose generated equals compares all seven fields, ids included.
 */
package com.bradavo.choco.bean

data class Chat(
    val user_id: String,
    val count: String,
    val id: Long,
    val kf_id: String,
    val send_time: Long,
    val type: Int,
    val count_type: Int
)
