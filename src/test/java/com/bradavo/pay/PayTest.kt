/*
 * Covers the wallet, top-up, cashier, withdrawal and income-log screens. Results are read back
 * from the server: money() gives a user's babaCoin balance and status() an order's state. Payment
 * outcomes are set with PayTask.setPaid and WXApi.setPaid and reset after every test, so each test
 * starts unpaid. User 1001 holds 50.0 and user 1002 nothing.
 */
package com.bradavo.pay

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.bradavo.Backend
import com.bradavo.config.App
import com.bradavo.config.ui.view.act.WebViewActivity
import com.bradavo.pay.ui.view.act.IncomeActivity
import com.bradavo.pay.ui.view.act.IntegralPayActivity
import com.bradavo.pay.ui.view.act.PayActivity
import com.bradavo.pay.ui.view.act.WalletActivity
import com.bradavo.pay.ui.view.act.WithdrawActivity
import com.bradavo.qiaokeapp.wxapi.WXPayEntryActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.openapi.WXApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PayTest : Backend() {
    private fun money(userId: Int) = server.user(userId)["babaCoin"].asDouble
    private fun status(orderId: Int) = server.row("orders", "orderId", orderId)["orderStatus"].asString

    @After
    fun unpaid() {
        PayTask.setPaid(false)
        WXApi.setPaid(false)
    }

    @Test
    fun walletShowsBalancesAndOpensItsScreens() {
        login(1001)
        val wallet = launch<WalletActivity>()
        // User 1001 shows 50.0 cash and 12.5 in the currency field.
        waitFor { wallet.findViewById<TextView>(R.id.cash).text == "50.0" }
        assertEquals("12.5", wallet.findViewById<TextView>(R.id.currency).text)
        // view2 opens the income log with type 1.
        wallet.findViewById<View>(R.id.view2).performClick()
        val log = shadowOf(wallet).nextStartedActivity
        assertEquals(IncomeActivity::class.java.name, log.component!!.className)
        assertEquals(1, log.getIntExtra("type", 0))
        // Withdraw passes the shown balance to the next screen as pay_num.
        wallet.findViewById<View>(R.id.but_withdraw).performClick()
        assertEquals(50.0, shadowOf(wallet).nextStartedActivity.getDoubleExtra("pay_num", 0.0), 0.0)

        login(1002)
        // With a zero balance, withdraw shows a toast instead.
        launch<WalletActivity>().findViewById<View>(R.id.but_withdraw).performClick()
        assertEquals("余额为0，不可提现", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rechargeIsUnpaidUntilThePaymentSucceeds() {
        login(1001)
        // Kept as a controller so the wallet can be paused and resumed after the top-up.
        val walletScreen = Robolectric.buildActivity(WalletActivity::class.java, intentOf<WalletActivity>()).setup()
        val wallet = walletScreen.get()
        val recharge = launch<IntegralPayActivity>()
        // Picks icon2; the PayTask flag decides whether the payment succeeds.
        recharge.findViewById<View>(R.id.icon2).performClick()
        recharge.findViewById<EditText>(R.id.pay_with).setText("20")
        recharge.findViewById<View>(R.id.button).performClick()
        // Unpaid: a failure toast, the screen stays open and the balance stays 50.0.
        waitFor { ShadowToast.getTextOfLatestToast() == "支付失败" }
        assertFalse(recharge.isFinishing)
        assertEquals(50.0, money(1001), 0.0)

        PayTask.setPaid(true)
        // Keeps the second click more than a second after the first.
        Thread.sleep(1100)
        recharge.findViewById<View>(R.id.button).performClick()
        waitFor { recharge.isFinishing }
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast())
        // Success adds the 20: 50.0 + 20 = 70.0.
        assertEquals(70.0, money(1001), 0.0)
        // Resuming the wallet reloads the balance it shows.
        walletScreen.pause().resume()
        waitFor { wallet.findViewById<TextView>(R.id.cash).text == "70.0" }
        wallet.findViewById<View>(R.id.but_withdraw).performClick()
        assertEquals(70.0, shadowOf(wallet).nextStartedActivity.getDoubleExtra("pay_num", 0.0), 0.0)
    }

    @Test
    fun rechargeRefusesAnEmptyAmount() {
        login(1001)
        val recharge = launch<IntegralPayActivity>()
        // With no amount entered, no payment record is created and the screen stays open.
        recharge.findViewById<View>(R.id.button).performClick()
        Thread.sleep(300)
        waitFor { true }
        assertEquals(0, server.data.getAsJsonArray("payments").size())
        assertFalse(recharge.isFinishing)
    }

    @Test
    fun cashierPaysAPowerBankOrderByWeChat() {
        login(1001)
        WXApi.setPaid(true)
        // Type 1 pays power-bank order 3001 for 6.
        val cashier = launch<PayActivity>("type" to 1, "orderId" to 3001L, "amount" to 6)
        cashier.findViewById<View>(R.id.icon2).performClick()
        cashier.findViewById<View>(R.id.wxpay).performClick()
        waitFor { shadowOf(App.mContext as android.app.Application).peekNextStartedActivity() != null }
        // The next started activity is the WeChat result screen; after it, the cashier finishes
        // and order 3001 is complete.
        assertTrue(startNext() is WXPayEntryActivity)
        waitFor { cashier.isFinishing }
        assertEquals("已完成", status(3001))
    }

    @Test
    fun cashierOffersTheBalanceForATopUpOnlyWhenItCoversIt() {
        login(1001)
        // The 50.0 balance covers 50, so zh_check shows and zh_txt hides; 60 exceeds it and flips
        // both.
        val covered = launch<PayActivity>("type" to 0, "amount" to 50)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.zh_check, R.id.zh_txt).map { covered.findViewById<View>(it).visibility })
        val short = launch<PayActivity>("type" to 0, "amount" to 60)
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(R.id.zh_check, R.id.zh_txt).map { short.findViewById<View>(it).visibility })
    }

    @Test
    fun cashierPaysAScreenOrderByAlipayOnlyWithTheAgreement() {
        login(1001)
        PayTask.setPaid(true)
        // Type 2 pays screen order 5001 for 10.
        val cashier = launch<PayActivity>("type" to 2, "orderId" to 5001L, "amount" to 10)
        // The commission link opens the recharge_privacy page in WebViewActivity.
        cashier.findViewById<View>(R.id.commission).performClick()
        assertEquals("recharge_privacy", shadowOf(cashier).nextStartedActivity.getStringExtra("name"))
        // Clears the accepted agreement, so the Alipay click is refused with the agreement toast.
        cashier.findViewById<View>(R.id.agree).performClick()
        waitFor { !cashier.agreed }
        cashier.findViewById<View>(R.id.icon).performClick()
        cashier.findViewById<View>(R.id.zhpay).performClick()
        assertEquals("请先同意相关协议", ShadowToast.getTextOfLatestToast())
        Thread.sleep(1100)
        cashier.findViewById<View>(R.id.agree).performClick()
        waitFor { cashier.agreed }
        Thread.sleep(1100)
        cashier.findViewById<View>(R.id.zhpay).performClick()
        waitFor { cashier.isFinishing }
        assertEquals("已完成", status(5001))
    }

    @Test
    fun withdrawShowsTheFeeForAgentsAndLowersTheBalance() {
        login(1001)
        // Type 0 hides the fee line and type 1 shows it.
        val user = launch<WithdrawActivity>("pay_num" to 50.0, "type" to 0)
        assertEquals(View.GONE, user.findViewById<View>(R.id.charge).visibility)
        val agent = launch<WithdrawActivity>("pay_num" to 50.0, "type" to 1)
        assertEquals(View.VISIBLE, agent.findViewById<View>(R.id.charge).visibility)
        agent.findViewById<EditText>(R.id.pay_with).setText("20")
        agent.findViewById<View>(R.id.button).performClick()
        // Withdrawing 20 lowers 50.0 to 30.0.
        waitFor { money(1001) == 30.0 }
        // A request for 80 is more than the 30.0 left, and the balance stays at 30.0.
        agent.findViewById<EditText>(R.id.pay_with).setText("80")
        Thread.sleep(1100)
        agent.findViewById<View>(R.id.button).performClick()
        Thread.sleep(300)
        waitFor { true }
        assertEquals(30.0, money(1001), 0.0)
    }

    @Test
    fun incomeLogPagesAndCopiesOrderNumbers() {
        login(1001)
        val log = launch<IncomeActivity>("type" to 0)
        val list = log.findViewById<RecyclerView>(R.id.recyc_item)
        // The first page has 10 rows; loading more adds 3 for 13.
        waitFor { list.adapter?.itemCount == 10 }
        log.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        waitFor { list.adapter?.itemCount == 13 }
        // Measures and lays out the list at 1000 by 3000 px so the first row's view holder exists.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 3000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        val number = row.findViewById<TextView>(R.id.item_order_sn).text.toString()
        // Copy puts that row's order number on the clipboard.
        row.findViewById<View>(R.id.copy).performClick()
        val clip = App.mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(number, clip.primaryClip!!.getItemAt(0).text)
    }
}
