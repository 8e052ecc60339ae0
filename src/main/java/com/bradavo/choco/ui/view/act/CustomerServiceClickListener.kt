/*
 * Rx consumer that ignores what it receives and opens the /chat/index route through ARouter on
 * each emission.
 */
package com.bradavo.choco.ui.view.act

import com.alibaba.android.arouter.launcher.ARouter

import io.reactivex.functions.Consumer

object CustomerServiceClickListener : Consumer<Any?> {
    override fun accept(t: Any?) {
        ARouter.getInstance().build("/chat/index").navigation()
    }
}
