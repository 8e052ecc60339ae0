/*
 * Model for the preview contract; adds nothing beyond BaseModel.
 */
package com.bradavo.config.ui.model

import com.bradavo.config.ui.contract.PreviewContract
import mvp.ljb.kt.model.BaseModel

class PreviewModel : BaseModel(), PreviewContract.IModel {
}
