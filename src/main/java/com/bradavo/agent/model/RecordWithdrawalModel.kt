package com.bradavo.agent.model

import com.bradavo.agent.contract.RecordWithdrawalContract
import mvp.ljb.kt.model.BaseModel

class RecordWithdrawalModel : BaseModel(), RecordWithdrawalContract.IModel{

}
