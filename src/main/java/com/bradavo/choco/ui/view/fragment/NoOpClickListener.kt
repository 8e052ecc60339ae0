/*
 * Rx consumer that ignores every event it receives and does nothing.
 */
package com.bradavo.choco.ui.view.fragment

import io.reactivex.functions.Consumer

internal object NoOpClickListener : Consumer<Any> {
    override fun accept(t: Any?) {

    }

}
