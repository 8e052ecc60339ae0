/*
 * Pairs an integer type with a count that is stored as a String, so callers must parse it before
 * doing arithmetic.
 */
package com.bradavo.agent.bean

data class CustomModel(
    var type:Int,
    var count:String
) {
}
