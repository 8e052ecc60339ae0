/*
 * Defines the account screen's model, which adds no members of its own.
 */
package com.bradavo.user.ui.model

import com.bradavo.user.ui.contract.AccountContract
import mvp.ljb.kt.model.BaseModel

class AccountModel : BaseModel(), AccountContract.IModel
