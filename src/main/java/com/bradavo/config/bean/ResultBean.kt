/*
 * Response wrapper holding an integer code, a message and a Gson JsonObject.
 */
package com.bradavo.config.bean

import com.google.gson.JsonObject

data class ResultBean(
        val code: Int,
        val msg: String,
        val data: JsonObject
)
