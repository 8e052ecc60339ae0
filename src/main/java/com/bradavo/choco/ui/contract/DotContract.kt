package com.bradavo.choco.ui.contract

import android.content.Context
import mvp.ljb.kt.contract.IModelContract
import mvp.ljb.kt.contract.IPresenterContract
import mvp.ljb.kt.contract.IViewContract

/**
 * An empty txt lists nearby devices without a search term. page and size go into the request path
 * as given.
 */
interface DotContract {
    interface IModel : IModelContract {
        //data  纬度 经度  搜索值 页码  条数
        fun list(context: Context,latitude: Double,longitude: Double, txt: String,page:Int,size:Int)
    }
    interface IView : IViewContract{

    }
    interface IPresenter : IPresenterContract {
        //data  纬度 经度  搜索值 页码  条数
        fun list(context: Context,latitude: Double,longitude: Double, txt: String,page:Int,size:Int)
    }
    
}
