/*
 * Mutable record with content typed Any, so readers must cast it before use.
 */
package com.bradavo.choco.bean

data class EventBean(
    var key: String,
    var content: Any,
    var sendtime: Long
)
