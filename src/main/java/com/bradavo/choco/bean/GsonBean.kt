/*
 * Single-field wrapper; data is a var and can be reassigned after construction.
 */
package com.bradavo.choco.bean

data class GsonBean(
    var data: String
)
