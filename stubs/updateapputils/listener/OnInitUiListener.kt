/* Stand-in for UpdateAppUtils (listener), written from this app's callers: fills the custom update dialog. */
package listener

import android.view.View
import model.UiConfig
import model.UpdateConfig

interface OnInitUiListener {
    fun onInitUpdateUi(view: View?, updateConfig: UpdateConfig, uiConfig: UiConfig)
}
