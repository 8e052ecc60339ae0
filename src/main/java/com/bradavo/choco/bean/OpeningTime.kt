/*
 * Immutable start/end pair kept as raw Strings, so callers must parse the times themselves.
 */
package com.bradavo.choco.bean

data class OpeningTime(
    val startTime :String,
    val endTime :String
)
