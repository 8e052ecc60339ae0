/*
 * Mutable holder for an id, name, phone and integer dervice. Kotlin generates equals, hashCode,
 * toString and copy from all four fields.
 */
package com.bradavo.agent.bean

data class Administra(
    var id:String,
    var name:String,
    var phone: String,
    var dervice: Int
) {
}
