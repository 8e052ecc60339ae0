/*
 * A no-argument function object whose invoke body is empty, so calling it does nothing.
 */
package com.bradavo.agent.view.act

internal object TimePickerCancel: ()->Unit {
    override fun invoke(){

    }
}
