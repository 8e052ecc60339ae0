/*
 * Lists the three states a sent chat message can be in.
 */
package com.bradavo.chat.config;

/** 消息发送状态 */
public enum MsgSendStatus {
    SENDING, SENT, FAILED
}
