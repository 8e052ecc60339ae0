/*
 * Declares the chat screen's view, presenter and model roles; the presenter and the model each
 * expose question() for loading common questions.
 */
package com.bradavo.chat.ui.contract

import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

/**
 * 聊天
 */
interface ChatContract {
    interface IView : IViewContract
    interface IPresenter: IPresenterContract{
        //常见问题
        fun question()
    }
    interface IModel:IModelContract{
        //常见问题
        fun question()
    }
}
