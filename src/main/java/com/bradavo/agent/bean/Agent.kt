/*
 * Mutable record of a name, a phone, two integer fields (agent and dervice) and a share string.
 */
package com.bradavo.agent.bean

data class Agent(
    var name:String,
    var phone: String,
    var agent: Int,
    var dervice: Int,
    var share: String
) {
}
