/*
 * Declares an empty model class bound to ShareContract.IModel.
 */
package com.bradavo.choco.ui.model

import com.bradavo.choco.ui.contract.ShareContract
import mvp.ljb.kt.model.BaseModel

class ShareModel : BaseModel() ,ShareContract.IModel{

}
