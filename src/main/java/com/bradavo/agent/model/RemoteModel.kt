/*
 * Implements RemoteContract.IModel on BaseModel without adding any members.
 */
package com.bradavo.agent.model

import com.bradavo.agent.contract.RemoteContract
import mvp.ljb.kt.model.BaseModel

class RemoteModel : BaseModel(), RemoteContract.IModel{

}
