/*
 * Implements the contract's parameterless device call on top of BaseModel.
 */
package com.bradavo.choco.ui.model

import com.bradavo.choco.ui.contract.DominasuccessContract
import mvp.ljb.kt.model.BaseModel

class DominasuccessModel : BaseModel(), DominasuccessContract.IModel {

    override fun device() {

    }
}
