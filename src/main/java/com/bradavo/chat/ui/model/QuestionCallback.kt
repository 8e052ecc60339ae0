/*
 * Parses the common-question reply and pushes the resulting list to the chat screen's shared
 * observer.
 */
package com.bradavo.chat.ui.model

import com.google.gson.Gson
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.bradavo.chat.ui.view.act.ChatActivity
import com.bradavo.config.bean.Question
import com.bradavo.config.bean.ResultBeans
import io.reactivex.Observable

/**
 * 常见问题列表回调
 */
internal class QuestionCallback : StringCallback() {

    /**
     * 解析常见问题列表并推送给聊天页
     */
    override fun onSuccess(response: Response<String>) {
        // Any parse error is swallowed, so malformed JSON leaves the list unchanged without any
        // signal.
        try {
            val result = Gson().fromJson(response.body(), ResultBeans::class.java)
            // Only code 1 counts as success, and data is then decoded a second time into an array
            // of Question.
            if (result.code == 1){
                val questions = Gson().fromJson<Array<Question>>(result.data, Array<Question>::class.java)
                // Emits the list once, then completes, into ChatActivity.questionListObserver.
                Observable.just(questions.toList()).subscribe(ChatActivity.questionListObserver)
            }
        } catch (e: Exception) {
            // 解析失败时忽略
        }
    }
}
