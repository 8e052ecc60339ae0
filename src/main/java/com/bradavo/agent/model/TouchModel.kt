/*
 * Implements TouchContract.IModel on BaseModel without adding any members.
 */
package com.bradavo.agent.model

import com.bradavo.agent.contract.TouchContract
import mvp.ljb.kt.model.BaseModel

class TouchModel : BaseModel(), TouchContract.IModel{

}
