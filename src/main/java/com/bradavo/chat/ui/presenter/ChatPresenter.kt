/*
 * Connects the chat view to ChatModel: registerModel gives the base presenter its model class, and
 * question() forwards to that model through getModel().
 */
package com.bradavo.chat.ui.presenter

import com.bradavo.chat.ui.contract.ChatContract
import com.bradavo.chat.ui.model.ChatModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

/**
 * 聊天控制中心
 * @constructor
 */
class ChatPresenter : BaseMvpPresenter<ChatContract.IView,ChatContract.IModel>(),ChatContract.IPresenter{
    override fun registerModel(): Class<ChatModel> {
        return ChatModel::class.java
    }

    override fun question() {
        getModel().question()
    }

}
