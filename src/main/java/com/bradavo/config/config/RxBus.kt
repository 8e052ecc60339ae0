/*
 * Process-wide event bus: any object posted goes to one serialized subject, observers filter it by
 * type, and each owner's subscriptions are grouped until that owner unregisters.
 */
package com.bradavo.config.config

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

fun Disposable.registerInBus(owner: Any) {
    RxBus.register(owner,this)
}

/** 事件总线：发送 EventBean，页面销毁时注销其订阅 */
object RxBus {
    @JvmField
    val rxBus: Subject<Any> = PublishSubject.create<Any>().toSerialized()
    private val subscriptions = HashMap<Any, CompositeDisposable>()

    fun getRxBus(): Subject<Any> = rxBus

    inline fun <reified T> observe(): Observable<T> = rxBus.ofType(T::class.java)

    fun send(event: Any) = rxBus.onNext(event)

    fun register(owner: Any, disposable: Disposable) {
        // Repeated calls with the same owner add to one CompositeDisposable.
        subscriptions.getOrPut(owner) { CompositeDisposable() }.add(disposable)
    }

    fun unRegister(owner: Any) {
        // Removing first means a later register for this owner starts a new group.
        subscriptions.remove(owner)?.dispose()
    }
}
