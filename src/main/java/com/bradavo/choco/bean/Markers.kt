/*
 * Immutable marker record pairing a Long deviceId with Double lng/lat and three String fields.
 */
package com.bradavo.choco.bean

data class Markers(
    val deviceId :Long,
    val lng : Double,
    val lat : Double,
    val name :String,
    val coverImg :String,
    val address :String
)
