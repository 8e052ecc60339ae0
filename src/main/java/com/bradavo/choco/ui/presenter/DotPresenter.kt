/*
 * Forwards paged list queries (context, location, search text, page and size) to DotModel
 * unchanged. It has no Presenter method, so nothing hands this presenter to the model.
 */
package com.bradavo.choco.ui.presenter

import android.content.Context
import com.bradavo.choco.ui.contract.DotContract
import com.bradavo.choco.ui.model.DotModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

class DotPresenter : BaseMvpPresenter<DotContract.IView, DotContract.IModel>(),DotContract.IPresenter{
    override fun list(context: Context, latitude: Double, longitude: Double, txt: String, page: Int, size: Int) {
        model.list(context,latitude,longitude,txt,page,size)
    }

    override fun registerModel(): Class<out DotContract.IModel> {

        return DotModel::class.java
    }


}
