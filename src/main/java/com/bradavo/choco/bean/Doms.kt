/*
 * Immutable four-field record; fileSize is held as a String, not a number.
 */
package com.bradavo.choco.bean

data class Doms(
    val objectName: String,
    val type: Int,
    val fileSize: String,
    val suffix: String
)
