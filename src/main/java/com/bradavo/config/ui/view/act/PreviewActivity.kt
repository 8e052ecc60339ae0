/*
 * Full-screen preview that pages through media entries passed in the launching intent, starting at
 * a chosen index. init reads a JSON string array under "list" and an Int under "pos"; initView
 * then builds the Banner from those values. Tapping any page closes the screen.
 */
package com.bradavo.config.ui.view.act

import android.os.Bundle
import com.google.gson.Gson
import com.bradavo.config.R
import com.bradavo.config.config.Constants
import com.bradavo.config.config.GlidePinchImageViewLoader
import com.bradavo.config.config.IjkVideoLoader
import com.bradavo.config.ui.contract.PreviewContract
import com.bradavo.config.ui.presenter.PreviewPresenter
import com.zk.banner.Banner
import com.zk.banner.Transformer
import com.zk.banner.listener.OnBannerListener
import mvp.ljb.kt.act.BaseMvpActivity

class PreviewActivity : BaseMvpActivity<PreviewContract.IPresenter>(), PreviewContract.IView {
    /**
     * Index of the first page shown, taken from the "pos" extra.
     */
    private var pos: Int = 0
    var list: List<String> = ArrayList<String>()
    override fun registerPresenter(): Class<PreviewPresenter> {
        return PreviewPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_preview
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        Constants.setStatusBarWhite(this)
        val bundle = intent.extras
        // Both extras must be present: the String cast and the !! throw if "list" is not a String
        // or the extras are missing.
        val data = bundle?.get("list") as String
        pos = bundle!!.get("pos") as Int
        val gson = Gson()
        // The JSON must be an array of strings, e.g. ["a.jpg","b.mp4"] becomes a two-item list.
        list = gson.fromJson(data, Array<String>::class.java).toList()
    }

    override fun initView() {
        super.initView()
        var banner = findViewById<Banner>(R.id.banner)
        // Images and videos get separate loaders, autoplay is off so the user swipes manually, and
        // start(pos) opens at the requested page.
        banner!!.setBannerStyle(2)
                .setImageLoader(GlidePinchImageViewLoader())
                .setVideoLoader(IjkVideoLoader())
                .setImages(list)
                .setBannerAnimation(Transformer.Default)
                .isAutoPlay(false)
                .setOnBannerListener(object : OnBannerListener {
                    override fun OnBannerClick(position: Int) {
                        finish()
                    }
                })

                .ScaleType(0)
                .start(pos)
    }
}
