package com.bradavo.config.config

import io.reactivex.disposables.Disposable

fun Disposable.registerInBus(disposable: Any) {
    RxBus.register(disposable,this)
}
