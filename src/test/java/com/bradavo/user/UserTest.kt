/*
 * Covers login by SMS code, Alipay and WeChat, the Me tab, the profile, phone binding, real-name
 * checks and the information screens, all against the Backend server data. Tests fill inputs,
 * click, then wait until the stored user row, App.kv or the latest toast shows the outcome. verify
 * and codeFor read the code the server recorded for a phone from its sms object, so the right or a
 * wrong code can be typed in. rename and findEdit fill the name dialog wherever its EditText sits.
 */
package com.bradavo.user

import android.app.Activity
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.AuthTask
import com.bradavo.Backend
import com.bradavo.config.App
import com.bradavo.config.config.AppService
import com.bradavo.pay.ui.view.act.WalletActivity
import com.bradavo.qiaokeapp.wxapi.WXEntryActivity
import com.bradavo.user.ui.view.act.*
import com.bradavo.user.ui.view.fragment.UserIndexFragment
import com.bradavo.user.view.PhoneCode
import com.tencent.mm.opensdk.openapi.WXApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UserTest : Backend() {
    private val app get() = App.mContext as android.app.Application
    private fun user(id: Int) = server.user(id)
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    /**
     * Looks up the code kept under the phone number in the server's sms object, and fails if there
     * is none.
     */
    private fun sms(mobile: String) = server.data["sms"].asJsonObject[mobile].asString
    private fun nextStarted() = shadowOf(app).nextStartedActivity?.component?.className

    /**
     * Opens the code screen for the phone and lets the send request be answered. It then types
     * code(sent) into the PhoneCode's child at index 1, the EditText that takes the digits.
     */
    private fun verify(phone: String, code: (String) -> String): VerificationCodeActivity {
        val screen = launch<VerificationCodeActivity>("phone" to phone)
        answered()
        val box = screen.findViewById<PhoneCode>(R.id.code).getChildAt(1) as EditText
        box.setText(code(sms(phone)))
        return screen
    }

    @Test
    fun logsInByPhoneCodeOnceTheCodeIsRight() {
        val login = launch<LoginActivity>()
        login.findViewById<View>(R.id.button).performClick()
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        login.findViewById<EditText>(R.id.mEtContent).setText("13900000009")
        // A 1.1 s real-time pause comes before the same button is clicked again.
        Thread.sleep(1100)
        login.findViewById<View>(R.id.button).performClick()
        assertEquals("13900000009", shadowOf(login).nextStartedActivity.getStringExtra("phone"))

        // The typed code always differs from the sent one: 111111 if the sent code is 000000,
        // otherwise 000000. So userId must stay 0.
        verify("13900000009") { if (it == "000000") "111111" else "000000" }
        Thread.sleep(300)
        waitFor { true }
        assertEquals(0, App.kv.decodeInt("userId", 0))

        // The right code finishes the screen, stores userId and mobile, and starts AppService.
        val screen = verify("13900000009") { it }
        waitFor { screen.isFinishing }
        val userId = App.kv.decodeInt("userId")
        assertEquals("13900000009", App.kv.decodeString("mobile"))
        assertEquals(AppService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // A second login with the same phone keeps the same userId and leaves no code behind. It
        // creates no second users row.
        verify("13900000009") { it }
        waitFor { App.kv.decodeInt("userId") == userId && server.data["sms"].asJsonObject.size() == 0 }
        assertEquals(1, server.rows("users", "mobile", "13900000009").size)

        // the new account renames itself, keeping the avatar it was given
        val profile = launch<UserActivity>()
        rename(profile, "新用户")
        profile.findViewById<View>(R.id.top_sets).performClick()
        waitFor { user(userId)["nickname"].asString == "新用户" }
    }

    /**
     * line2 opens the name dialog. The text goes into android.R.id.edit when the dialog has one,
     * otherwise into the first EditText findEdit finds. The new name is saved only by a later
     * top_sets click.
     */
    private fun rename(profile: UserActivity, name: String) {
        profile.findViewById<View>(R.id.line2).performClick()
        val input = ShadowDialog.getLatestDialog() as AlertDialog
        (input.findViewById<EditText>(android.R.id.edit) ?: findEdit(input.window!!.decorView)).setText(name)
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun logsInByAlipayAndByWeChat() {
        val byAlipay = launch<LoginActivity>()
        byAlipay.findViewById<View>(R.id.ali_login).performClick()
        waitFor { byAlipay.isFinishing }
        // The new user row must hold AuthTask.USER_ID as its alipayUserId.
        assertEquals(AuthTask.USER_ID, user(App.kv.decodeInt("userId"))["alipayUserId"].asString)

        // Clearing userId lets a fresh login screen try WeChat, which passes through
        // WXEntryActivity and stores the WeChat open id and nickname.
        App.kv.encode("userId", 0)
        val byWeChat = launch<LoginActivity>()
        byWeChat.findViewById<View>(R.id.wx_login).performClick()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertTrue(startNext() is WXEntryActivity)
        waitFor { byWeChat.isFinishing }
        assertEquals(WXApi.OPEN_ID, user(App.kv.decodeInt("userId"))["wechatOpenId"].asString)
        assertEquals("微信用户", App.kv.decodeString("nickname"))
    }

    @Test
    fun meTabShowsTheProfileAndOpensEachEntry() {
        login(1001)
        App.kv.encode("nickname", "旧名")
        // The update check at the end uses this version; the toast it waits for is 当前为最新版本.
        App.VersionName = "1.1.0"
        // A bare AppCompatActivity hosts the fragment, and commitNow makes its view exist at once.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = UserIndexFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()
        fun shown(id: Int) = view.findViewById<TextView>(id).text.toString()
        // The cached nickname shows first, and the server's 小明 replaces it.
        assertEquals("旧名", shown(R.id.name))
        waitFor { shown(R.id.name) == "小明" }
        assertEquals("用户", shown(R.id.identity))
        assertEquals("您有2个充电订单处理中,点击查看详情", shown(R.id.tags))
        // Each entry must start exactly its own screen. nextStarted() takes one intent off the
        // queue per click, so any extra start would shift the next check.
        mapOf(R.id.set to UserActivity::class, R.id.layout4_icon1 to WalletActivity::class,
            R.id.layout4_icon2 to OrderActivity::class, R.id.layout4_icon3 to CreditCardActivity::class,
            R.id.layout2_icon2 to AuthenticationActivity::class, R.id.layout2_icon3 to QuestionActivity::class,
            R.id.layout2_icon4 to FeedbackActivity::class, R.id.layout2_icon7 to AboutActivity::class,
            R.id.layout5 to FreeActivity::class
        ).forEach { (id, screen) ->
            view.findViewById<View>(id).performClick()
            assertEquals(screen.java.name, nextStarted())
        }
        view.findViewById<View>(R.id.tags).performClick()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.order_mini).visibility)
        view.findViewById<View>(R.id.layout2_icon5).performClick()
        // For this user the switch entry only shows 暂无权限.
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast())
        view.findViewById<View>(R.id.layout2_icon6).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "当前为最新版本" }
    }

    @Test
    fun profileChangesAvatarNameAndSexBindsAccountsAndLogsOut() {
        login(1001)
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.png").apply {
            parentFile!!.mkdirs()
            writeBytes(byteArrayOf(9, 8, 7))
        }
        val profile = launch<UserActivity>()
        waitFor { App.ossinit }
        // line1 uploads the avatar as app/head/hd_1001.png. The saved avatar is that key under the
        // bucket's address.
        profile.findViewById<View>(R.id.line1).performClick()
        waitFor { server.objects.containsKey("app/head/hd_1001.png") }
        rename(profile, "新名字")
        profile.findViewById<View>(R.id.line3).performClick()
        val menu = ShadowDialog.getLatestDialog() as AlertDialog
        // Picks item 1 of the sex menu, which is stored as sex 2.
        menu.listView.performItemClick(null, 1, 1)
        profile.findViewById<View>(R.id.top_sets).performClick()
        waitFor { user(1001)["nickname"].asString == "新名字" }
        assertEquals(2, user(1001)["sex"].asInt)
        assertEquals("https://bucket.example/app/head/hd_1001.png", user(1001)["avatar"].asString)

        // line5 binds WeChat through the next started activity, and line6 binds Alipay directly.
        // Each label then reads 已绑定.
        profile.findViewById<View>(R.id.line5).performClick()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        startNext()
        waitFor { text(profile, R.id.wx) == "已绑定" }
        assertEquals(1, user(1001)["wechatBindingFlag"].asInt)
        profile.findViewById<View>(R.id.line6).performClick()
        waitFor { text(profile, R.id.ali) == "已绑定" }
        assertEquals(AuthTask.USER_ID, user(1001)["alipayUserId"].asString)

        // Logging out starts AppService with type 2 (a start uses type 1) and opens login.
        profile.findViewById<View>(R.id.button).performClick()
        assertEquals(2, shadowOf(app).nextStartedService.getIntExtra("type", 0))
        assertEquals(LoginActivity::class.java.name, nextStarted())
    }

    /**
     * Depth-first search for the first EditText. runCatching turns a child's miss into null so its
     * siblings are tried, and first() throws NoSuchElementException when a group has none.
     */
    private fun findEdit(view: View): EditText = when (view) {
        is EditText -> view
        is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull {
            runCatching { findEdit(view.getChildAt(it)) }.getOrNull()
        }.first()
        else -> throw NoSuchElementException()
    }

    /**
     * Types the phone, asks for a code and waits until the server holds one for that phone, then
     * enters it.
     */
    private fun codeFor(screen: PhoneActivity, phone: String) {
        screen.findViewById<EditText>(R.id.txt_name).setText(phone)
        screen.findViewById<View>(R.id.get_code).performClick()
        waitFor { server.data.has("sms") && server.data["sms"].asJsonObject.has(phone) }
        screen.findViewById<EditText>(R.id.txt_code).setText(sms(phone))
    }

    @Test
    fun phoneIsBoundThenChanged() {
        login(1002)
        // An empty mobile makes type 1 a first binding, which is confirmed with 绑定成功.
        server.user(1002).addProperty("mobile", "")
        val bind = launch<PhoneActivity>("type" to 1)
        codeFor(bind, "13700000002")
        bind.findViewById<View>(R.id.button).performClick()
        waitFor { bind.isFinishing }
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast())
        assertEquals("13700000002", user(1002)["mobile"].asString)

        // type 0 changes the number. buttons checks the old phone's code, and then button appears
        // for the new phone.
        val change = launch<PhoneActivity>("type" to 0)
        codeFor(change, "13700000002")
        change.findViewById<View>(R.id.buttons).performClick()
        waitFor { change.findViewById<View>(R.id.button).visibility == View.VISIBLE }
        // 61 s of looper time pass before a code is asked for again, over a minute after the first
        // request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        Thread.sleep(1100)
        codeFor(change, "13700000003")
        change.findViewById<View>(R.id.button).performClick()
        waitFor { change.isFinishing }
        assertEquals("13700000003", user(1002)["mobile"].asString)
    }

    @Test
    fun realNameNeedsAnEighteenCharacterIdAndIsShownOnceVerified() {
        login(1001)
        val form = launch<AuthenticationActivity>()
        form.findViewById<EditText>(R.id.mEtContent1).setText("张三")
        // A 14-character ID is refused. The 18-character one ending in X passes and sets
        // identityFlag to 1.
        form.findViewById<EditText>(R.id.mEtContent2).setText("44030119900101")
        form.findViewById<View>(R.id.but).performClick()
        assertEquals("身份证格式错误", ShadowToast.getTextOfLatestToast())
        form.findViewById<EditText>(R.id.mEtContent2).setText("44030119900101123X")
        Thread.sleep(1100)
        form.findViewById<View>(R.id.but).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "认证成功" }
        assertEquals(1, App.kv.decodeInt("identityFlag"))

        // Reopening the form shows the stored ID, disables the name field and labels the button
        // 已认证.
        val verified = launch<AuthenticationActivity>()
        waitFor { text(verified, R.id.mEtContent2) == "44030119900101123X" }
        assertFalse(verified.findViewById<View>(R.id.mEtContent1).isEnabled)
        assertEquals("已认证", text(verified, R.id.but))
    }

    @Test
    fun faqListsTheQuestionsAndShowsATappedAnswer() {
        val faq = launch<QuestionActivity>()
        val list = faq.findViewById<RecyclerView>(R.id.recyc_item)
        waitFor { list.adapter != null }
        layOut(list)
        // Row 0's txt2 is question 2.. Tapping it inserts row 1, whose text equals faq[1]'s
        // answer, so the 2. prefix goes with index 1.
        val titles = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("2.如何归还充电宝？", titles.findViewById<TextView>(R.id.txt2).text.toString())
        titles.findViewById<View>(R.id.txt2).performClick()
        waitFor { list.adapter!!.itemCount == 2 }
        layOut(list)
        val answer = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.count)
        assertEquals(server.data["faq"].asJsonArray[1].asJsonObject["answer"].asString, answer.text.toString())
    }

    @Test
    fun aboutSafetyAccountCardsAndJoinOpen() {
        // Checks only intents and titles. JoinActivity is just launched, so the test passes as
        // long as it starts.
        val about = launch<AboutActivity>()
        about.findViewById<View>(R.id.privacy_agreement).performClick()
        assertEquals("privacy", shadowOf(about).nextStartedActivity.getStringExtra("name"))
        val safety = launch<SafetyActivity>()
        safety.findViewById<View>(R.id.line3).performClick()
        assertEquals(AccountActivity::class.java.name, shadowOf(safety).nextStartedActivity.component!!.className)
        assertEquals("第三方账户", text(launch<AccountActivity>(), R.id.top_titles))
        assertEquals("我的卡劵", text(launch<CreditCardActivity>(), R.id.top_title))
        launch<JoinActivity>()
    }
}
