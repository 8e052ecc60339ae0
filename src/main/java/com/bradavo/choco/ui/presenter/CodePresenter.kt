/*
 * Binds CodePresenter to CodeModel through registerModel and adds no presenter behavior of its
 * own.
 */
package com.bradavo.choco.ui.presenter

import com.bradavo.choco.ui.contract.CodeContract
import com.bradavo.choco.ui.model.CodeModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

class CodePresenter : BaseMvpPresenter<CodeContract.IView, CodeContract.IModel>(),CodeContract.IPresenter{

    override fun registerModel(): Class<out CodeContract.IModel> {
        return CodeModel::class.java
    }

}
