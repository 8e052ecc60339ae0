/*
 * Robolectric tests of the agent-side screens: free-account applications, agents below, managers
 * and their devices, orders, and income and withdrawal records. Each test logs a user in and opens
 * a screen through open, which waits for an exact row count. It then reads row text by view id
 * through row and rows, which lay the RecyclerView out before reading its view holders. Spinner
 * items are picked through their drop-down popup, and alert dialogs are confirmed only after their
 * message is checked. Where a tap changes data, the test reads the matching server row afterwards.
 */
package com.bradavo.agent

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.bradavo.Backend
import com.bradavo.agent.adapter.ApplicationAdapter
import com.bradavo.agent.adapter.DevicestAdapter
import com.bradavo.agent.adapter.OrderListAdapter
import com.bradavo.agent.adapter.OrdersListAdapter
import com.bradavo.agent.view.act.AdministrationActivity
import com.bradavo.agent.view.act.AgentActivity
import com.bradavo.agent.view.act.OrderActivity
import com.bradavo.agent.view.act.RecordApplicationActivity
import com.bradavo.agent.view.act.RecordIncomeActivity
import com.bradavo.agent.view.act.RecordWithdrawalActivity
import com.bradavo.config.App
import org.angmarch.views.NiceSpinner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StaffTest : Backend() {
    /**
     * Casts the app-wide context in App.mContext to Application so Robolectric's shadowOf can
     * reach its popups and system services.
     */
    private val app get() = App.mContext as android.app.Application
    /**
     * A wrong id makes findViewById return null, and reading .text then throws, which fails the
     * test at this call.
     */
    private fun shown(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()
    /**
     * Reads the first item of the primary clip; the !! fails the test if nothing has been copied
     * yet.
     */
    private fun clip() = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
    private fun row(list: RecyclerView, i: Int): View {
        // findViewHolderForAdapterPosition only finds holders that are laid out, so the list is
        // laid out on every call; an unbound position still gives null and the !! throws.
        layOut(list)
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }
    /**
     * Reads the text under id in the first n rows, where n defaults to the adapter's full count;
     * for example, rows(list, id, 3) reads positions 0, 1 and 2, laying the list out for each.
     */
    private fun rows(list: RecyclerView, id: Int, n: Int = list.adapter!!.itemCount) = (0 until n).map { shown(row(list, it), id) }
    /**
     * Returns the status field of the freeAccounts row whose freeAccountId equals id, as a string,
     * so a test can see what a screen action changed.
     */
    private fun status(id: String) = server.row("freeAccounts", "freeAccountId", id)["status"].asString

    /** Opens a screen as this user and waits until its list shows n rows. */
    private inline fun <reified T : Activity> open(userId: Int, listId: Int, n: Int): Pair<T, RecyclerView> {
        login(userId)
        val screen = launch<T>()
        val list = screen.findViewById<RecyclerView>(listId)
        // One second of virtual main-looper time lets delayed posts run before the count is
        // awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The check is exact, so a list with more or fewer than n rows keeps the wait going.
        waitFor { list.adapter?.itemCount == n }
        return screen to list
    }

    /** Picks an item of a spinner's drop-down, as a tap does. */
    private fun pick(spinner: NiceSpinner, text: String) {
        // The click opens the drop-down, which Robolectric then records as the application's
        // latest ListPopupWindow.
        spinner.performClick()
        val popup = shadowOf(app).latestListPopupWindow
        // Clicks the first position whose item equals text; if no item matches, first throws and
        // the test fails.
        popup.performItemClick((0 until popup.listView!!.adapter.count).first { popup.listView!!.adapter.getItem(it) == text })
    }

    private fun confirm(question: String) {
        // The message is asserted before the positive button is pressed, so a dialog with other
        // wording fails the test instead of being accepted.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(question, dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun freeAccountsOnTheAgentsDevicesAreFilteredApprovedEndedAndRefused() {
        // User 1002 sees five applications, and the device serials are compared in list order,
        // with S001 and S002 each listed twice.
        val (screen, list) = open<RecordApplicationActivity>(1002, R.id.recyc_item, 5)
        assertEquals(listOf("S002", "S001", "S003", "S002", "S001"), rows(list, R.id.applica_dervice_sn))

        val spinner = screen.findViewById<NiceSpinner>(R.id.nice_spinner1)
        // Each pick reloads the list; the wait holds until a single row showing the chosen state
        // is left.
        pick(spinner, "已拒绝")
        waitFor { rows(list, R.id.applica_type) == listOf("已拒绝") }
        pick(spinner, "使用中")
        waitFor { rows(list, R.id.applica_type) == listOf("使用中") }

        pick(spinner, "审核中")
        // This filter leaves two applications, compared by id from the adapter's data: 7006 first,
        // then 7002.
        waitFor { (list.adapter as ApplicationAdapter).data.map { it.id } == listOf(7006, 7002) }
        // Approving 7006 turns its server status to using, and the row stays at position 0 showing
        // the new state.
        row(list, 0).findViewById<View>(R.id.applica_shelf).performClick()
        confirm("是否同意此申请")
        waitFor { status("7006") == "using" }
        assertEquals("使用中", shown(row(list, 0), R.id.applica_type))
        // The same unshelf button asks a different question depending on state: it ends 7006 while
        // it is in use and refuses 7002 while it is still checking.
        row(list, 0).findViewById<View>(R.id.applica_unshelf).performClick()
        confirm("是否终止此申请")
        waitFor { status("7006") == "end" }
        row(list, 1).findViewById<View>(R.id.applica_unshelf).performClick()
        confirm("是否拒绝此申请")
        waitFor { status("7002") == "refused" }
        // Application 7005 was never tapped and stays checking, so each action changed only its
        // own row.
        assertEquals("checking", status("7005"))
    }

    @Test
    fun agentsBelowAreListedCopiedAndShown() {
        val (screen, list) = open<AgentActivity>(1002, R.id.recyc, 1)
        val item = row(list, 0)
        // Reads the name, phone, agent count, device count and share of the single agent below
        // 1002.
        assertEquals(listOf("代理张", "13800000004", "0", "3", "30%"),
            listOf(R.id.item_name, R.id.item_phone, R.id.item_agent, R.id.item_dervice, R.id.item_share).map { shown(item, it) })
        item.findViewById<View>(R.id.copy).performClick()
        assertEquals("13800000004", clip())
        // item_type makes the agent panel visible with that agent's name filled in, which is read
        // through the window's decor view.
        item.findViewById<View>(R.id.item_type).performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.agent).visibility)
        assertEquals("代理张", shown(screen.window.decorView, R.id.mEtContent1))
    }

    @Test
    fun managersAreListedAndGivenDevices() {
        val (screen, list) = open<AdministrationActivity>(1002, R.id.recyc, 1)
        val devices = screen.findViewById<RecyclerView>(R.id.recyc_device)
        // The manager row shows 2 devices before one more is given.
        assertEquals(listOf("管理李", "13800000003", "2"), listOf(R.id.item_name, R.id.item_phone, R.id.item_dervice).map { shown(row(list, 0), it) })
        row(list, 0).findViewById<View>(R.id.copy).performClick()
        assertEquals("13800000003", clip())

        // his two devices and the agent's ten others; one more is given to him
        waitFor {
            // The click is inside the wait, so it repeats until the device adapter holds 12
            // entries.
            row(list, 0).findViewById<View>(R.id.item_type).performClick()
            devices.adapter!!.itemCount == 12
        }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.device).visibility)
        val given = (devices.adapter as DevicestAdapter).data
        // Entries with click set are the ones the manager already has, D001 and S002 in that
        // order.
        assertEquals(listOf("D001", "S002"), given.filter { it.click }.map { it.device_sn })
        // Tapping device_del on the first entry without click set and then dev_but raises the
        // manager's device count from 2 to 3.
        row(devices, given.indexOfFirst { !it.click }).findViewById<View>(R.id.device_del).performClick()
        screen.findViewById<View>(R.id.dev_but).performClick()
        assertEquals("3", shown(row(list, 0), R.id.item_dervice))
    }

    @Test
    fun ordersOfBothKindsAreListedAndFilteredByAnAgentBelow() {
        val (screen, list) = open<OrderActivity>(1002, R.id.recyc_item, 10)
        val tabs = screen.findViewById<View>(R.id.magicIndicator)
        // The default tab holds ten orders with 3015 first; the states of the first three rows are
        // compared.
        assertEquals("3015", shown(row(list, 0), R.id.item_order_sn))
        assertEquals(listOf("已取消", "已完成", "已完成"), rows(list, R.id.item_type, 3))

        viewWithText(tabs, "霸屏")!!.performClick()
        // The tab switch swaps the adapter class, so the wait checks both the class and the count:
        // two orders, 5002 then 5001.
        waitFor { list.adapter is OrdersListAdapter && list.adapter!!.itemCount == 2 }
        assertEquals(listOf("5002", "5001"), rows(list, R.id.item_order_sn))
        assertEquals(listOf("已完成", "未支付"), rows(list, R.id.item_type))
        viewWithText(tabs, "充电宝")!!.performClick()
        waitFor { list.adapter is OrderListAdapter && list.adapter!!.itemCount == 10 }

        // the agent popup offers the agents below; picking one shows only the orders on its devices
        screen.findViewById<View>(R.id.linearLayout4).performClick()
        screen.findViewById<View>(R.id.nice_spinner1).performClick()
        // Child 1 of the popup's content is the agent list, and child 2 is the view that applies
        // the choice.
        val popup = shadowOf(app).latestPopupWindow.contentView as ViewGroup
        val agents = popup.getChildAt(1) as ListView
        assertEquals(listOf("代理张"), (0 until agents.adapter.count).map { agents.adapter.getItem(it) })
        // Position 0 with a null view picks the only agent listed.
        agents.performItemClick(null, 0, 0)
        popup.getChildAt(2).performClick()
        assertEquals("代理张", shown(screen.window.decorView, R.id.nice_spinner1))
        // Idling after the choice and after pressing set lets the popup close and the filtered
        // load run before the count is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        screen.findViewById<View>(R.id.set).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor { list.adapter?.itemCount == 2 }
        // Filtering by that agent leaves only orders 3015 and 3014.
        assertEquals(listOf("3015", "3014"), rows(list, R.id.item_order_sn))
    }

    @Test
    fun anEmptyFirstPageOfOrdersEmptiesTheListAndAFailedLoadIsToldAndEnds() {
        val (screen, list) = open<OrderActivity>(1002, R.id.recyc_item, 10)
        val refresh = screen.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        emptiedThenPaged(refresh, list, "orders", 10, 15)

        // With the orders data removed, the next pull fails and the screen shows the load-failure
        // toast.
        server.data.remove("orders")
        pull(refresh)
        assertEquals("订单加载失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun incomeRecordsAreFilteredByKindAndDirection() {
        val (screen, list) = open<RecordIncomeActivity>(1002, R.id.recyc_item, 3)
        // Three records are listed, two with a + price and one with a − price.
        assertEquals(listOf("+2.4", "+2.4", "-1.0"), rows(list, R.id.item_price))
        assertEquals("深圳湾万象城B1", shown(row(list, 0), R.id.item_dervice_name))
        // Copy on the first row puts its order number, 3013, on the clipboard.
        row(list, 0).findViewById<View>(R.id.copy).performClick()
        assertEquals("3013", clip())

        // nice_spinner2 filters by direction and nice_spinner1 by kind, and the two combine: the
        // chosen kind has no outgoing rows, and with incoming it has only order 5002.
        pick(screen.findViewById(R.id.nice_spinner2), "支出")
        waitFor { rows(list, R.id.item_price) == listOf("-1.0") }
        pick(screen.findViewById(R.id.nice_spinner1), "霸屏")
        waitFor { list.adapter!!.itemCount == 0 }
        pick(screen.findViewById(R.id.nice_spinner2), "收入")
        waitFor { rows(list, R.id.item_order_sn) == listOf("5002") }
    }

    @Test
    fun withdrawalRecordsAreFilteredByState() {
        // User 1003 has two withdrawals in two states, 500.0 listed before 30.0; filtering by one
        // state keeps only the 30.0 row.
        val (screen, list) = open<RecordWithdrawalActivity>(1003, R.id.recyc_item, 2)
        assertEquals(listOf("500.0", "30.0"), rows(list, R.id.item_price))
        assertEquals(listOf("已拒绝", "已到账"), rows(list, R.id.item_type))
        pick(screen.findViewById(R.id.nice_spinner1), "已到账")
        waitFor { rows(list, R.id.item_price) == listOf("30.0") }
    }
}
