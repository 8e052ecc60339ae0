/*
 * Supplies BaseModel behaviour only, since the contract adds no model methods.
 */
package com.bradavo.choco.ui.model

import com.bradavo.choco.ui.contract.CodeContract
import mvp.ljb.kt.model.BaseModel

class CodeModel : BaseModel(), CodeContract.IModel {
}
