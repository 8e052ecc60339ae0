package com.bradavo.choco.ui.view.fragment

import io.reactivex.functions.Consumer

internal object ChocoIndexFragmentInitViewClosure2 : Consumer<Any> {
    override fun accept(t: Any?) {

    }

}
