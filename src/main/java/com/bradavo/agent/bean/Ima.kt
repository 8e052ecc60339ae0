/*
 * Holds a url string and a click flag, both reassignable after construction.
 */
package com.bradavo.agent.bean

data class Ima(var url: String, var click: Boolean)
