package com.bradavo.user.ui.model

import com.bradavo.user.ui.contract.CreditCardContract
import mvp.ljb.kt.model.BaseModel

/**
 * Adds no members; only fills the model role of CreditCardContract.
 */
class CreditCardModel : BaseModel(), CreditCardContract.IModel
