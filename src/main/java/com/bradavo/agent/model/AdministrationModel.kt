package com.bradavo.agent.model

import com.bradavo.agent.contract.AdministrationContract

import mvp.ljb.kt.model.BaseModel

class AdministrationModel : BaseModel(), AdministrationContract.IModel {
}
