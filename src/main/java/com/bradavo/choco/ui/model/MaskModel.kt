package com.bradavo.choco.ui.model

import com.bradavo.choco.ui.contract.MaskContract
import mvp.ljb.kt.model.BaseModel

class MaskModel : BaseModel() ,MaskContract.IModel{

}
