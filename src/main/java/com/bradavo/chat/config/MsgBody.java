package com.bradavo.chat.config;

/** 消息内容 */
public abstract class MsgBody {
}
