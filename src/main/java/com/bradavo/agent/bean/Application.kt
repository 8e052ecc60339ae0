/*
 * Immutable record: every property is val, so any change requires building a new instance, for
 * example with the generated copy().
 */
package com.bradavo.agent.bean

data class Application(
    val id: Int,
    val userName: String,
    val avatar: String,
    val status: String,
    val deviceNo: String,
    val agentName: String,
    val time: Long
)
