/*
 * Both values are computed on each read, so they follow the choco.mqtt property and App.AndroidID
 * as they stand at that moment.
 */
package com.bradavo.config.mqtt

import com.bradavo.config.App

/** MQTT 设置：代理地址取自 choco.mqtt；本机的点对点主题为 choco/p2p/<clientId> */
object Config {
    const val parentTopic = "choco"
    val serverUri: String get() = System.getProperty("choco.mqtt") ?: "tcp://mqtt.example:1883"
    val clientId: String get() = "GID-choco@@@" + App.AndroidID
}
