/*
 * Implements the order list adapter's item click callback with an empty body, so clicks do
 * nothing.
 */
package com.bradavo.agent.view.act

import android.view.View
import com.bradavo.agent.adapter.OrderListAdapter

class ChargeOrderClickListener : OrderListAdapter.ItemClickListener {
    override fun onItemClick(view: View, position: Int) {
    }

}
