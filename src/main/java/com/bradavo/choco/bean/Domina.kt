/*
 * Immutable holder of a String dsId and an Int status, compared by value.
 */
package com.bradavo.choco.bean

data class Domina(
    val dsId: String,
    val status: Int
)
