/*
 * Names the three kinds of chat message a Message can carry.
 */
package com.bradavo.chat.config;

/** 消息类型 */
public enum MsgType {
    TEXT, IMAGE, LIST
}
