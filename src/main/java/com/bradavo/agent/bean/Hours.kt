package com.bradavo.agent.bean

/**
 * 时段model
 */
data class Hours(var hour: Int, var click: Boolean)
