/*
 * Adds nothing to BaseModel, since the dots contract declares no model methods.
 */
package com.bradavo.choco.ui.model

import com.bradavo.choco.ui.contract.DotsContract
import mvp.ljb.kt.model.BaseModel

class DotsModel : BaseModel(), DotsContract.IModel {

}
