/*
 * Declares the safety screen's presenter, whose registerModel returns the SafetyModel class for
 * BaseMvpPresenter to use, and adds no other behaviour.
 */
package com.bradavo.user.ui.presenter

import com.bradavo.user.ui.contract.SafetyContract
import com.bradavo.user.ui.model.SafetyModel

import mvp.ljb.kt.presenter.BaseMvpPresenter

class SafetyPresenter : BaseMvpPresenter<SafetyContract.IView, SafetyContract.IModel>(), SafetyContract.IPresenter{
    override fun registerModel(): Class<SafetyModel> = SafetyModel::class.java
}
