/*
 * Immutable holder of two String values; generated equals compares both fields.
 */
package com.bradavo.choco.bean

data class Dom(
        val unitPrice: String,
        val unitTime: String
)
