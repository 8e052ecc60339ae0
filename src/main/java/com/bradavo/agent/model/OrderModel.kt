package com.bradavo.agent.model

import com.bradavo.agent.contract.OrderContract

import mvp.ljb.kt.model.BaseModel

class OrderModel : BaseModel(), OrderContract.IModel {
}
