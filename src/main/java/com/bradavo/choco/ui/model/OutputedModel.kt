/*
 * Declares an empty model class bound to OutputedContract.IModel.
 */
package com.bradavo.choco.ui.model

import com.bradavo.choco.ui.contract.OutputedContract
import mvp.ljb.kt.model.BaseModel

class OutputedModel : BaseModel() ,OutputedContract.IModel{

}
