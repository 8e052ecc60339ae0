/*
 * Response wrapper holding a status code, a message and a data string.
 */
package com.bradavo.config.bean

data class ResultBeant(
    val code: Int,
    val msg: String,
    val data: String
)
