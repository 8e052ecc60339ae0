/*
 * Reacts to each emitted event, whatever its value, by calling AppModel.updateApp with
 * App.VersionName and true.
 */
package com.bradavo.user.ui.view.fragment

import com.bradavo.config.App
import com.bradavo.config.config.AppModel

import io.reactivex.functions.Consumer

internal object UpdateClickConsumer : Consumer<Any> {
    override fun accept(it: Any) {
        AppModel.updateApp(App.VersionName,true)
    }

}
