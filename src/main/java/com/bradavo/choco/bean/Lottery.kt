/*
 * Immutable lottery record in which every field, including is_sure and both times, is a String.
 */
package com.bradavo.choco.bean

data class Lottery(
    val id :String,
    val prize_id :String,
    val prize :String,
    val is_sure :String,
    val add_time :String,
    val bj_time :String,
    val title :String
)
