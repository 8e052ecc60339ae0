package com.bradavo.agent.view.act

internal object DeviceDetailsActivityTimepickerClosure2: ()->Unit {
    override fun invoke(){

    }
}
