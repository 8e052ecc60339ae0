package com.bradavo.user.ui.model

import com.bradavo.user.ui.contract.JoinContract
import mvp.ljb.kt.model.BaseModel

/**
 * Adds no members; only fills the model role of JoinContract.
 */
class JoinModel : BaseModel(), JoinContract.IModel
