/*
 * Timer task that restores the collapsed volume control: it shows pro_up, hides the pro seek bar
 * and cancels the activity's timer.
 */
package com.bradavo.agent.view.act

import android.view.View
import android.widget.LinearLayout

import com.bradavo.agent.R
import com.bradavo.agent.weight.VerticalColorSeekBar

import java.io.IOException
import java.util.TimerTask

class HideVolumeBarTask(private val activity: DeviceDetailsActivity): TimerTask(){
    override fun run() {
        try {
            // TimerTask runs on the timer's background thread, so the view changes are posted to
            // pro_up to run on the main thread.
            activity.findViewById<LinearLayout>(R.id.pro_up).post {
                activity.findViewById<LinearLayout>(R.id.pro_up).visibility = View.VISIBLE

                activity.findViewById<VerticalColorSeekBar>(R.id.pro).visibility = View.GONE

                activity.timer.cancel()
            }
        }catch (e: IOException){
            e.printStackTrace()
        }
    }
}
