/*
 * Sends a POST for the common-question list and hands parsing and delivery to QuestionCallback, so
 * question() returns before any data arrives.
 */
package com.bradavo.chat.ui.model

import com.lzy.okgo.OkGo
import com.bradavo.chat.ui.contract.ChatContract
import mvp.ljb.kt.model.BaseModel

/**
 * 聊天数据处理中心
 * @constructor
 */
class ChatModel :BaseModel(),ChatContract.IModel{

    /**
     * 获取常见问题列表
     */
    override fun question() {
        OkGo.post<String>("https://app.example/choco-/base/CommonProblemList")
            .execute(QuestionCallback())
    }
}
