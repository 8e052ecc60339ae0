/*
 * Bundles three mutable strings and a Boolean att flag as value-equal data.
 */
package com.bradavo.user.bean

data class Attten(  var imaurl:String,
                    var title:String,
                    var txt:String,
                    var att:Boolean,
)
