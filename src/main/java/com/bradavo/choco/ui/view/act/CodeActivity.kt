/*
 * Shows the activity_code layout under a CodePresenter, which it registers with the base MVP
 * activity, and during init keeps a reference to the ImageView with id ivCode; the shown code
 * never sets what that view displays.
 */
package com.bradavo.choco.ui.view.act

import android.os.Bundle
import android.widget.ImageView
import com.bradavo.choco.R
import com.bradavo.choco.ui.contract.CodeContract
import com.bradavo.choco.ui.presenter.CodePresenter
import mvp.ljb.kt.act.BaseMvpAppCompatActivity

class CodeActivity : BaseMvpAppCompatActivity<CodeContract.IPresenter>(), CodeContract.IView {
    private lateinit var ivCode: ImageView
    override fun registerPresenter(): Class<CodePresenter>? {
        return CodePresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_code
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        ivCode = findViewById(R.id.ivCode)
    }

    override fun initView() {
        super.initView()
    }
}
