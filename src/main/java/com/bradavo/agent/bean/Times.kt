/*
 * Mutable pair of two strings, w and s, with data-class equality.
 */
package com.bradavo.agent.bean

data class Times(var w: String, var s: String)
