/*
 * Short-lived screen that reads the integer extra "type". Type 1 routes through ARouter to
 * /user/order with tab 0. The activity finishes itself for every type, so it never stays on
 * screen.
 */
package com.bradavo.config

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.bradavo.config.config.Constants

class NotificaActivity : AppCompatActivity() {

    private var type = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notifica)
        Constants.setStatusBarBlank(this)

        type = intent.extras?.get("type") as Int
        println("通知类型$type")
        if (type == 1) {
            ARouter.getInstance().build("/user/order")
                    .withInt("tab", 0).navigation()
        }
        finish()
    }
}
