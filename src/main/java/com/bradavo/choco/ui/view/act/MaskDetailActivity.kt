/*
 * Declares a screen that binds MaskDetailPresenter and inflates the mask_orderdetail layout,
 * adding no behaviour beyond its base activity.
 */
package com.bradavo.choco.ui.view.act

import com.bradavo.choco.R
import com.bradavo.choco.ui.contract.MaskDetailContract
import com.bradavo.choco.ui.presenter.MaskDetailPresenter
import mvp.ljb.kt.act.BaseMvpActivity

class MaskDetailActivity : BaseMvpActivity<MaskDetailContract.IPresenter>(), MaskDetailContract.IView {
    override fun registerPresenter(): Class<MaskDetailPresenter> {
        return MaskDetailPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.mask_orderdetail
    }


}
