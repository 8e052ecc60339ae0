/*
 * Implements TestContract.IModel on BaseModel without adding any members.
 */
package com.bradavo.agent.model

import com.bradavo.agent.contract.TestContract
import mvp.ljb.kt.model.BaseModel

class TestModel : BaseModel(), TestContract.IModel{

}
