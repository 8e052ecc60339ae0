/*
 * Wraps an MqttAndroidClient. connect() installs the callback and starts connecting. Every connect
 * or automatic reconnect updates App's network flag and subscribes to this client's p2p topic.
 * Both publish methods go through the static mqttAndroidClient, which must be assigned before
 * either is called.
 */
package com.bradavo.config.mqtt

import com.bradavo.config.App
import com.bradavo.config.bean.EventBean
import com.bradavo.config.config.RxBus
import com.bradavo.config.view.Notifications
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage
import java.util.Date

/**
 * MQTT：连接并订阅本机主题；收到的消息以 EventBean("mqtt", json) 发出，
 * type 为 notice 的消息同时显示为系统通知；点对点发送的结果以 EventBean("p2p_publish", "success" | "failure") 发出
 */
class MqttSimple(private val client: MqttAndroidClient) {

    fun connect() {
        client.setCallback(object : MqttCallbackExtended {
            override fun connectComplete(reconnect: Boolean, serverURI: String?) {
                App.setNetwork(true)
                // connectComplete also runs after reconnects. Because the session is clean, the
                // broker drops subscriptions each time, so subscribing here restores them; QoS 0.
                client.subscribe("${Config.parentTopic}/p2p/${Config.clientId}", 0)
            }

            override fun connectionLost(cause: Throwable?) {
                App.setNetwork(false)
            }

            override fun messageArrived(topic: String?, message: MqttMessage) {
                // The raw payload is forwarded before parsing, so subscribers receive messages
                // even when they are not JSON.
                val payload = String(message.payload)
                RxBus.send(EventBean("mqtt", payload, Date().time))
                // A payload that is not JSON, or a notice missing title or content, throws inside
                // the try. The empty catch ignores it, after the raw event has already been sent.
                try {
                    val json = Gson().fromJson(payload, JsonObject::class.java)
                    if (json["type"]?.asString == "notice") Notifications.show(json["title"].asString, json["content"].asString)
                } catch (e: Exception) {
                }
            }

            override fun deliveryComplete(token: IMqttDeliveryToken?) {
            }
        })
        val options = MqttConnectOptions()
        //用户名为当前用户 ID，服务端据此把消息发给该用户的设备
        options.userName = App.kv.decodeInt("userId").toString()
        // With automatic reconnect on, a dropped link calls connectionLost and then
        // connectComplete again, which resubscribes.
        options.isAutomaticReconnect = true
        options.isCleanSession = true
        client.connect(options)
    }

    companion object {
        lateinit var mqttAndroidClient: MqttAndroidClient

        /** 发往公共主题（客服） */
        fun publishMessage(msg: String) {
            // Unlike the p2p variant, this publish reports no result event.
            mqttAndroidClient.publish(Config.parentTopic, MqttMessage(msg.toByteArray()))
        }

        /** 点对点发往 targetClientId */
        fun publishMessagep2p(msg: String, targetClientId: String) {
            val topic = "${Config.parentTopic}/p2p/$targetClientId"
            // The outcome arrives asynchronously. Listeners must match the p2p_publish event and
            // compare its value string.
            mqttAndroidClient.publish(topic, MqttMessage(msg.toByteArray()), null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                    RxBus.send(EventBean("p2p_publish", "success", Date().time))
                }

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    RxBus.send(EventBean("p2p_publish", "failure", Date().time))
                }
            })
        }
    }
}
