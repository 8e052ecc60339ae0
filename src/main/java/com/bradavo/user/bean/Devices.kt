/*
 * Plain class of three mutable strings, compared by identity, not by content.
 */
package com.bradavo.user.bean

class Devices(
    var freeAccountId:String,
    var deviceNo:String,
    var deviceName:String,
)
