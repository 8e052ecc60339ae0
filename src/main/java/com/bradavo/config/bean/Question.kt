/*
 * Immutable pair of a question string and its answer string.
 */
package com.bradavo.config.bean

data class Question(
    val question: String,
    val answer: String
)
