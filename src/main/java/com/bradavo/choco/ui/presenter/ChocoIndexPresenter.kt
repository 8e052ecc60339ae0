/*
 * Forwards map marker and device lookups to ChocoIndexModel and decodes the replies for the view.
 * The two data overloads split on JSON shape. An object becomes a map for view.device, and an
 * array becomes a Markers list for view.marker. In both cases sequence is passed through
 * unchanged.
 */
package com.bradavo.choco.ui.presenter

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.bradavo.choco.bean.Markers
import com.bradavo.choco.ui.contract.ChocoIndexContract
import com.bradavo.choco.ui.model.ChocoIndexModel
import mvp.ljb.kt.presenter.BaseMvpPresenter

class ChocoIndexPresenter : BaseMvpPresenter<ChocoIndexContract.IView, ChocoIndexContract.IModel>()
    ,ChocoIndexContract.IPresenter {
    override fun registerModel(): Class<out ChocoIndexContract.IModel> {
        return ChocoIndexModel::class.java
    }

    override fun Presenter() {
        model.Model(this)
    }

    override fun marker(latitude: Double, longitude: Double) {
        model.marker(latitude, longitude)
    }

    override fun device(deviceId: Long, latitude: Double, longitude: Double) {
        model.device(deviceId, latitude, longitude)
    }



    override fun data(body: JsonObject, sequence: Int) {
        val map: Map<String,Any> = Gson().fromJson(body, object: TypeToken<Map<String,Any>>(){}.type)
        mvpView.device(map,sequence)
    }

    override fun data(body: JsonArray, sequence: Int) {
        // An empty JSON array gives an empty list, which is still delivered to the view.
        val list=Gson().fromJson(body,Array<Markers>::class.java).toList()
            mvpView.marker(list,sequence)
    }



}
