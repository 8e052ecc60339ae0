/*
 * Holds the Question list of a list-type chat message, stored as given without a copy.
 */
package com.bradavo.chat.config;

import com.bradavo.config.bean.Question;

import java.util.List;

/** 常见问题列表消息 */
public class ListMsgBody extends MsgBody {
    private List<Question> data;

    public List<Question> getData() {
        return data;
    }

    public void setData(List<Question> data) {
        this.data = data;
    }
}
