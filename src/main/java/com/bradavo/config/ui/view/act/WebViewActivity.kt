/*
 * Hosts an AdvancedWebView that loads a page chosen by the "name" intent extra, with JavaScript on
 * and this activity exposed to page scripts as the "app" object. Scripts can call startFunction
 * with or without a string to show a toast. Lifecycle, activity-result and back events are
 * forwarded to the web view so it can pause, resume, release itself and walk its own history.
 */
package com.bradavo.config.ui.view.act

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.widget.Toast
import com.bradavo.config.R
import com.bradavo.config.ui.contract.WebViewContract
import com.bradavo.config.ui.presenter.WebViewPresenter
import im.delight.android.webview.AdvancedWebView
import kotlinx.android.synthetic.main.activity_web_view.*
import mvp.ljb.kt.act.BaseMvpAppCompatActivity

class WebViewActivity : BaseMvpAppCompatActivity<WebViewContract.IPresenter>(), WebViewContract.IView, AdvancedWebView.Listener {

    private var context: Context? = null

    override fun registerPresenter(): Class<WebViewPresenter> {
        return WebViewPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_web_view
    }

    @JavascriptInterface
    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        context = this
        // "name" must be a String extra; it becomes the page file name, with ".html" appended.
        var page = intent.extras?.get("name") as String
        mWebView.settings.javaScriptEnabled = true

        // Page scripts reach this activity as window.app; only methods marked @JavascriptInterface
        // are callable.
        mWebView.addJavascriptInterface(this, "app")
        // Routes page events to the Listener overrides below, which do nothing.
        mWebView.setListener(this, this)
        mWebView.setMixedContentAllowed(false)
        mWebView.loadUrl("https://dowload.example//" + page + ".html");
    }

    @JavascriptInterface
    fun startFunction() {
        // Runs on the web view's JavaScript bridge thread, not the main thread.
        Toast.makeText(this, "js调用了java函数", Toast.LENGTH_SHORT).show()
        runOnUiThread { }
    }

    @JavascriptInterface
    fun startFunction(str: String) {
        // Shows whatever string the page passes in.
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show()
        runOnUiThread { }
    }

    override fun initView() {
        super.initView()
    }

    override fun onPageFinished(url: String?) {

    }

    override fun onPageError(errorCode: Int, description: String?, failingUrl: String?) {

    }

    override fun onDownloadRequested(url: String?, suggestedFilename: String?, mimeType: String?, contentLength: Long, contentDisposition: String?, userAgent: String?) {

    }

    override fun onExternalPageRequest(url: String?) {

    }

    override fun onPageStarted(url: String?, favicon: Bitmap?) {

    }

    override fun onResume() {
        super.onResume()
        mWebView.onResume()
    }

    override fun onPause() {
        // The web view is paused before the activity and destroyed before it, the reverse of the
        // resume order.
        mWebView.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        mWebView.onDestroy()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Passes results on to the web view, which may have started an activity of its own.
        mWebView.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onBackPressed() {
        // When the web view's onBackPressed returns false, the press stops here; otherwise the
        // activity handles back normally.
        if (!mWebView.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }


}
