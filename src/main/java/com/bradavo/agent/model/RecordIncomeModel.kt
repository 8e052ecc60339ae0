package com.bradavo.agent.model

import com.bradavo.agent.contract.RecordIncomeContract
import mvp.ljb.kt.model.BaseModel

class RecordIncomeModel : BaseModel(), RecordIncomeContract.IModel{

}
