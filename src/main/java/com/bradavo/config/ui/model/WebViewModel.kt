/*
 * Model for the web view contract; adds nothing beyond BaseModel.
 */
package com.bradavo.config.ui.model

import com.bradavo.config.ui.contract.WebViewContract
import mvp.ljb.kt.model.BaseModel

class WebViewModel : BaseModel(), WebViewContract.IModel {


}
