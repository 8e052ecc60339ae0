/*
 * Declares no members of its own. It only joins BaseModel to BluetoothContract.IModel.
 */
package com.bradavo.agent.model

import com.bradavo.agent.contract.BluetoothContract

import mvp.ljb.kt.model.BaseModel

class BluetoothModel : BaseModel(), BluetoothContract.IModel {
}
