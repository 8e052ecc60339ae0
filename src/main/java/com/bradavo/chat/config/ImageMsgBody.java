/*
 * Holds the thumbnail address of an image chat message as a MsgBody subclass.
 */
package com.bradavo.chat.config;

/** 图片消息：本地路径或网络地址 */
public class ImageMsgBody extends MsgBody {
    private String thumbUrl;

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
