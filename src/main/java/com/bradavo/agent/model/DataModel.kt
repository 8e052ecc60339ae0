/*
 * Declares no members of its own. It only joins BaseModel to DataContract.IModel.
 */
package com.bradavo.agent.model

import com.bradavo.agent.contract.DataContract

import mvp.ljb.kt.model.BaseModel

class DataModel : BaseModel(), DataContract.IModel {
}
