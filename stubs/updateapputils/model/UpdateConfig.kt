/* Stand-in for UpdateAppUtils (model), written from this app's callers: how an update is offered. */
package model

data class UpdateConfig(
    var alwaysShowDownLoadDialog: Boolean = false,
    var force: Boolean = false,
    var notifyImgRes: Int = 0,
    var serverVersionName: String = ""
)
