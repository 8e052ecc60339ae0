/*
 * Response wrapper like ResultBean, except that its data is a JsonArray.
 */
package com.bradavo.config.bean

import com.google.gson.JsonArray

data class ResultBeans(
        val code: Int,
        val msg: String,
        val data: JsonArray
)
