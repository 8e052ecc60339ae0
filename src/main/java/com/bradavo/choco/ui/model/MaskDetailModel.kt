/*
 * Declares an empty model class bound to MaskDetailContract.IModel.
 */
package com.bradavo.choco.ui.model

import com.bradavo.choco.ui.contract.MaskDetailContract
import mvp.ljb.kt.model.BaseModel

class MaskDetailModel : BaseModel() ,MaskDetailContract.IModel{

}
