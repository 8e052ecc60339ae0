package com.bradavo.agent.model

import com.bradavo.agent.contract.AgentContract

import mvp.ljb.kt.model.BaseModel

class AgentModel : BaseModel(), AgentContract.IModel {
}
