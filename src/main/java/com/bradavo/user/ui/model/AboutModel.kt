/*
 * Defines the about screen's model, which adds no members of its own.
 */
package com.bradavo.user.ui.model

import com.bradavo.user.ui.contract.AboutContract
import mvp.ljb.kt.model.BaseModel

class AboutModel : BaseModel(), AboutContract.IModel
