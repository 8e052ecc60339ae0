/*
 * Read-only record pairing price and time strings with an integer type.
 */
package com.bradavo.agent.bean

data class Withdrawal(val price: String, val time: String, val type: Int)
