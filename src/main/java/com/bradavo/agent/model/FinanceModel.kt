package com.bradavo.agent.model

import com.bradavo.agent.contract.FinanceContract

import mvp.ljb.kt.model.BaseModel

class FinanceModel : BaseModel(), FinanceContract.IModel {
}
