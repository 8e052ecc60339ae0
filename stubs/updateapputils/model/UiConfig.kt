/* Stand-in for UpdateAppUtils (model), written from this app's callers: the update dialog's layout. */
package model

data class UiConfig(
    var uiType: String = "PLENTIFUL",
    var customLayoutId: Int? = null
)
