/*
 * Mutable data record where every property, including the isExpand flag, is var.
 */
package com.bradavo.agent.bean

data class Potatoes(var url: String,var name: String,  var size: String, var upTime: Long,var uname :String,var  aid :Long,var type:Int,var isExpand:Boolean)
