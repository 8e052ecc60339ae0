/*
 * Fulfils SafetyContract.IModel with BaseModel behaviour alone, adding no members.
 */
package com.bradavo.user.ui.model

import com.bradavo.user.ui.contract.SafetyContract
import mvp.ljb.kt.model.BaseModel

class SafetyModel : BaseModel(), SafetyContract.IModel {
}
