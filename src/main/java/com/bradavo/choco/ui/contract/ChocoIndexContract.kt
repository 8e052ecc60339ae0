/*
 * Declares the roles for the map screen. The model fetches markers near a point or details of one
 * device. Results come back through one of two data overloads, for an object or an array result,
 * tagged with a sequence number. The view then receives them as a Markers list or a map.
 */
package com.bradavo.choco.ui.contract

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.bradavo.choco.bean.Markers
import com.bradavo.choco.ui.presenter.ChocoIndexPresenter
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

interface ChocoIndexContract {
    interface IModel : IModelContract {
        fun Model(chocoIndexPresenter: ChocoIndexPresenter)
//       data  纬度 经度
        fun marker(latitude: Double, longitude: Double)

        /**
         * This takes the device id as well as the point. The model writes longitude before
         * latitude in its URL.
         */
        fun device(deviceId: Long,latitude: Double, longitude: Double)
    }

    interface IView : IViewContract {
        fun marker(data:List<Markers>,sequence:Int)
        fun device(data: Map<String, Any>,sequence:Int)
    }

    interface IPresenter : IPresenterContract {
        fun Presenter()//创建Model层,并与该层进行绑定
        fun data(body: JsonObject, sequence: Int)
        fun data(body: JsonArray, sequence: Int)
        fun marker(latitude:Double,longitude: Double)
        fun device(deviceId: Long,latitude: Double, longitude: Double)

    }
}
