/*
 * Implements the orders list adapter's item click callback, but its body is empty.
 */
package com.bradavo.agent.view.act

import android.view.View
import com.bradavo.agent.adapter.OrdersListAdapter

class ScreenOrderClickListener : OrdersListAdapter.ItemClickListener {
    override fun onItemClick(view: View, position: Int) {
    }


}
