/*
 * Runs the screen for one device: it loads the device's details through the presenter, turns taps
 * into JSON commands that sendToDevice publishes over MQTT, and shows replies that arrive on
 * RxBus. init reads deviceId and deviceNo from the intent, initView wires each control to an
 * RxBinding click stream, and initData asks the presenter for data, which comes back through view,
 * views or sleep. The timed screen-off/on form keeps its state in six time strings, six
 * millisecond values and seven weekday flags mirrored in the week list, and sleep refills that
 * state from a stored schedule. A line chart is filled with fixed sample points, and a vertical
 * seek bar sends a volume level from 0 to 15.
 */
package com.bradavo.agent.view.act

import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bryant.selectorlibrary.DSelectorPopup
import com.bumptech.glide.Glide
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.Utils
import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView
import com.loper7.date_time_picker.StringUtils
import com.loper7.date_time_picker.dialog.CardDatePickerDialog
import com.bradavo.agent.R
import com.bradavo.agent.adapter.PowAdapter
import com.bradavo.agent.bean.Hours
import com.bradavo.agent.bean.Times
import com.bradavo.agent.config.MyValueFormatter
import com.bradavo.agent.config.MyXAxisFormatter
import com.bradavo.agent.contract.DeviceDetailsContract
import com.bradavo.agent.presenter.DeviceDetailsPresenter
import com.bradavo.agent.utils.AnimationUtils
import com.bradavo.agent.weight.MyMarkerView
import com.bradavo.agent.weight.VerticalColorSeekBar
import com.bradavo.config.App
import com.bradavo.config.bean.EventBean
import com.bradavo.config.config.Constants
import com.bradavo.config.config.DialogView
import com.bradavo.config.config.RxBus
import com.bradavo.config.config.registerInBus
import com.bradavo.config.mqtt.MqttSimple
import com.bradavo.config.utils.Util
import com.bradavo.config.view.PinchImageView
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import mvp.ljb.kt.act.BaseMvpAppCompatActivity

/**
 * Acts as the view for DeviceDetailsPresenter, the chart's selection listener and the seek bar's
 * state listener, so the presenter, the chart and the seek bar all call back into this one
 * instance.
 */
class DeviceDetailsActivity : BaseMvpAppCompatActivity<DeviceDetailsContract.IPresenter>(), DeviceDetailsContract.IView, OnChartValueSelectedListener,VerticalColorSeekBar.OnStateChangeListener{

    /**
     * Created anew on each recyc call and reassigned here; being lateinit, it holds a value only
     * after the slot list has been shown once.
     */
    private lateinit var adapter: PowAdapter

    /**
     * Built once in initView from the three names in list; its selector listener reads list by the
     * id it is given.
     */
    internal lateinit var dSelectorPopup: DSelectorPopup

    /**
     * Filled from the deviceId intent extra in init and passed to presenter.data in initData.
     */
    private var deviceId:Int = 0

    /**
     * One flag per weekday chip, 1 to 7. Each tap flips its flag and adds or removes the matching
     * digit string in week, so the flags and week change together.
     */
    private var daySelected1 = false
    private var daySelected2 = false
    private var daySelected3 = false
    private var daySelected4 = false
    private var daySelected5 = false
    private var daySelected6 = false
    private var daySelected7 = false


    var tfLight: Typeface? = null
    var tfRegular: Typeface? = null

    /**
     * Epoch milliseconds of the time chosen for slots 1 to 6. The picker for slot n+1 gets
     * time_sum n both as its default and as a strict lower bound.
     */
    private var time_sum1: Long = 0
    private var time_sum2: Long = 0
    private var time_sum3: Long = 0
    private var time_sum4: Long = 0
    private var time_sum5: Long = 0
    internal var time_sum6: Long = 0

    /**
     * Device number from the intent. It is shown in the header, copied to the clipboard, used to
     * build the MQTT target in sendToDevice, matched against capture replies and used to name the
     * screenshot image.
     */
    internal var deviceNo = ""

    /**
     * The three names offered by dSelectorPopup, added in initView.
     */
    var list = ArrayList<String>()

    /**
     * HH:mm text for slot 1, where an empty string means unset. Slots pair up as (1,2), (3,4) and
     * (5,6); each pair is one window whose first value goes out as w and second as s.
     */
    private var time1 = ""

    private var time2 = ""

    private var time3 = ""

    private var time4 = ""

    private var time5 = ""

    private var time6 = ""

    /**
     * Weekday digit strings in the order they were tapped; sent as the week array of the
     * timingScreenOffOn command.
     */
    internal var week: MutableList<String> = arrayListOf()

    /**
     * Passed unchanged to the picker's setDisplayType; init adds 3 and 4.
     */
    var displayList: MutableList<Int>? = arrayListOf()

    /**
     * Taken once when the activity object is created. MQTT events whose sendtime is earlier are
     * ignored in onResume, so events posted before this screen opened do not act on it.
     */
    private val activitytime = Date().getTime()

    /**
     * Twenty Hours entries added in initData, one for each adapter position 0 to 19 in recyc.
     */
    internal var slots: MutableList<Hours> = arrayListOf()

    /**
     * Replaced on each seek bar change, because a cancelled java.util.Timer cannot schedule new
     * tasks.
     */
    var timer = Timer()

    override fun registerPresenter() = DeviceDetailsPresenter::class.java

    override fun getLayoutId() = R.layout.activity_devicedetails

    /**
     * Reads the two intent extras the rest of the screen relies on. Both are required: a missing
     * deviceId or deviceNo makes the casts below throw.
     */
    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)

        Constants.setStatusBarColorWhite(this, R.color.colorAccentt);

        tfRegular = Typeface.createFromAsset(assets, "OpenSans-Regular.ttf")
        tfLight = Typeface.createFromAsset(assets, "OpenSans-Light.ttf")

        DialogView.init(this,this)

        displayList?.add(3)
        displayList?.add(4)

        deviceId = intent.extras?.get("deviceId") as Int

        deviceNo = intent.extras!!.get("deviceNo") as String

        presenter.Presenter()
    }


    override fun initView() {
        super.initView()

        findViewById<TextView>(R.id.top_title).text = "设备详情"

        findViewById<TextView>(R.id.device_sn_txt).text = deviceNo

        // These three rows start hidden.
        findViewById<LinearLayout>(R.id.layout1_view2).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layout1_view3).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layout1_view4).visibility = View.GONE

        list.add("代理1")
        list.add("代理2")
        list.add("代理3")

        // The popup is built once. setSelectorListener treats id as 1-based, so id 1 picks the
        // first name; the choice is only printed before the popup closes.
        dSelectorPopup = DSelectorPopup(this, list)
        dSelectorPopup.apply {
            setTextcolor_selection(resources.getColor(R.color.colorAccent, null))
                .setTextcolor_unchecked(resources.getColor(R.color.gray, null))
                .setTitleText("请选择代理")
                .setButtonText("确认").build()
        }.setSelectorListener { id, text ->
            val selectorData = list[id - 1]
            println(selectorData)
            dSelectorPopup.dismissPopup()
        }

        // Every control uses throttleFirst: once a tap is accepted, further taps within the window
        // are dropped. One second guards the commands; the time and weekday controls below use
        // zero, which lets each tap through.
        RxView.clicks(findViewById<ImageView>(R.id.top_flot))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { finish() }

        // Copies the device number to the clipboard and confirms with a toast.
        RxView.clicks(findViewById<LinearLayout>(R.id.layout1_view1))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                Constants.putTextIntoClip(this,deviceNo)
                Toast.makeText(this,"复制成功",Toast.LENGTH_SHORT).show()
            }

        // DeviceNameClickConsumer and ChangeAgentClickConsumer receive this activity and handle
        // the taps on these two rows.
        RxView.clicks(findViewById<LinearLayout>(R.id.layout1_view2))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(DeviceNameClickConsumer(this))

        RxView.clicks(findViewById<LinearLayout>(R.id.layout1_view3))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(ChangeAgentClickConsumer(this))

        // The agents panel is shown by this row and hidden again by malls, dev_del or the buts
        // confirm button.
        RxView.clicks(findViewById<LinearLayout>(R.id.layout1_view4))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                findViewById<View>(R.id.agents).visibility = View.VISIBLE
            }

        RxView.clicks(findViewById<View>(R.id.malls))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                findViewById<View>(R.id.agents).visibility = View.GONE
            }

        RxView.clicks(findViewById<ImageView>(R.id.dev_del))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                findViewById<View>(R.id.agents).visibility = View.GONE
            }

        // Rebuilds the proportion label from the two percentage fields. Both empty restores the
        // default label, both filled shows both shares, and one filled shows only that share; for
        // example, 30 in mEtContent5 with mEtContent6 empty gives 充电宝：30%. Each branch then hides
        // the panel, and nothing is sent to the device or the presenter.
        RxView.clicks(findViewById<Button>(R.id.buts))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                if (findViewById<EditText>(R.id.mEtContent5).text.toString() == "" && findViewById<EditText>(
                        R.id.mEtContent6).text.toString() == ""){
                    findViewById<TextView>(R.id.proportion).text = "默认代理分成比例"
                    findViewById<View>(R.id.agents).visibility = View.GONE
                }else if (findViewById<EditText>(R.id.mEtContent5).text.toString() != "" && findViewById<EditText>(
                        R.id.mEtContent6).text.toString() != ""){
                    findViewById<TextView>(R.id.proportion).text =
                        "充电宝：${findViewById<EditText>(R.id.mEtContent5).text}%,霸屏：${findViewById<EditText>(
                            R.id.mEtContent6).text}%"
                    findViewById<View>(R.id.agents).visibility = View.GONE
                }else if (findViewById<EditText>(R.id.mEtContent5).text.toString() != ""){
                    findViewById<TextView>(R.id.proportion).text =
                        "充电宝：${findViewById<EditText>(R.id.mEtContent5).text}%"
                    findViewById<View>(R.id.agents).visibility = View.GONE
                }else if (findViewById<EditText>(R.id.mEtContent6).text.toString() != ""){
                    findViewById<TextView>(R.id.proportion).text =
                        "霸屏：${findViewById<EditText>(R.id.mEtContent6).text}%"
                    findViewById<View>(R.id.agents).visibility = View.GONE
                }

            }

        RxView.clicks(findViewById<TextView>(R.id.layout5_view1))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // Each screen command carries only a type field and goes to this device through
                // sendToDevice.
                sendToDevice("{\"type\":\"screenOff\"}")
            }

        RxView.clicks(findViewById<TextView>(R.id.layout5_view2))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                sendToDevice("{\"type\":\"screenOns\"}")
            }

        RxView.clicks(findViewById<TextView>(R.id.layout5_view3))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                sendToDevice("{\"type\":\"screenOn\"}")
            }

        RxView.clicks(findViewById<TextView>(R.id.layout5_view4))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe{
                // The capture request names a client built from the stored userId. The wait dialog
                // stays up for at most 20000 ms unless it is dismissed sooner by the
                // capture_success handler in onResume, or by sendToDevice when there is no
                // network.
                sendToDevice("{\"type\":\"capture\",\"client\":\"GID-choco@@@" + App.kv.decodeInt("userId") + "us\"}")
                DialogView.btnWaitDialogTime("加载中，请稍后",20000)
            }

        // Each picker after the first gets the previous slot's milliseconds, so a slot can only be
        // set later than the one before it. Slot 1 gets 0 and has no lower bound.
        RxView.clicks(findViewById<TextView>(R.id.layout6_time1))
            .throttleFirst(0, TimeUnit.SECONDS)
            .subscribe {
                timepicker(1,0)
            }

        RxView.clicks(findViewById<TextView>(R.id.layout6_time2))
            .throttleFirst(0, TimeUnit.SECONDS)
            .subscribe {
                timepicker(2,time_sum1)
            }

        RxView.clicks(findViewById<TextView>(R.id.layout6_time3))
            .throttleFirst(0, TimeUnit.SECONDS)
            .subscribe {
                timepicker(3,time_sum2)
            }

        RxView.clicks(findViewById<TextView>(R.id.layout6_time4))
            .throttleFirst(0, TimeUnit.SECONDS)
            .subscribe {
                timepicker(4,time_sum3)
            }

        RxView.clicks(findViewById<TextView>(R.id.layout6_time5))
            .throttleFirst(0, TimeUnit.SECONDS)
            .subscribe {
                timepicker(5,time_sum4)
            }

        RxView.clicks(findViewById<TextView>(R.id.layout6_time6))
            .throttleFirst(0, TimeUnit.SECONDS)
            .subscribe {
                timepicker(6,time_sum5)
            }

        RxView.clicks(findViewById<TextView>(R.id.layout6_view1))
            .throttleFirst(0,TimeUnit.SECONDS)
            .subscribe{
                // Flips the chip. Deselecting restores the idle background and translucent text
                // and removes the digit from week; selecting highlights the chip and appends the
                // digit.
                if (daySelected1){
                    daySelected1 = false
                    findViewById<TextView>(R.id.layout6_view1)
                        .setBackground(resources.getDrawable(R.drawable.button_ahspe, null))
                    findViewById<TextView>(R.id.layout6_view1).setTextColor(resources.getColor(R.color.white_translucent, null))
                    week.remove("1")
                }else{
                    daySelected1 = true

                    findViewById<TextView>(R.id.layout6_view1)
                        .setBackground(resources.getDrawable(R.drawable.but_banger_b, null))
                    findViewById<TextView>(R.id.layout6_view1).setTextColor(Color.BLACK)
                    week.add("1")
                }
            }

        RxView.clicks(findViewById<TextView>(R.id.layout6_view2))
            .throttleFirst(0,TimeUnit.SECONDS)
            .subscribe{
                if (daySelected2){
                    daySelected2 = false

                    findViewById<TextView>(R.id.layout6_view2)
                        .setBackground(resources.getDrawable(R.drawable.button_ahspe, null))
                    findViewById<TextView>(R.id.layout6_view2).setTextColor(resources.getColor(R.color.white_translucent, null))
                    week.remove("2")
                }else{
                    daySelected2 = true
                    findViewById<TextView>(R.id.layout6_view2)
                        .setBackground(resources.getDrawable(R.drawable.but_banger_b, null))
                    findViewById<TextView>(R.id.layout6_view2).setTextColor(Color.BLACK)
                    week.add("2")
                }
            }

        RxView.clicks(findViewById<TextView>(R.id.layout6_view3))
            .throttleFirst(0,TimeUnit.SECONDS)
            .subscribe{
                if (daySelected3){
                    daySelected3 = false
                    findViewById<TextView>(R.id.layout6_view3)
                        .setBackground(resources.getDrawable(R.drawable.button_ahspe, null))
                    findViewById<TextView>(R.id.layout6_view3).setTextColor(resources.getColor(R.color.white_translucent, null))
                    week.remove("3")
                }else{
                    daySelected3 = true
                    findViewById<TextView>(R.id.layout6_view3)
                        .setBackground(resources.getDrawable(R.drawable.but_banger_b, null))
                    findViewById<TextView>(R.id.layout6_view3).setTextColor(Color.BLACK)
                    week.add("3")
                }
            }

        RxView.clicks(findViewById<TextView>(R.id.layout6_view4))
            .throttleFirst(0,TimeUnit.SECONDS)
            .subscribe{
                if (daySelected4){
                    daySelected4 = false
                    findViewById<TextView>(R.id.layout6_view4)
                        .setBackground(resources.getDrawable(R.drawable.button_ahspe, null))
                    findViewById<TextView>(R.id.layout6_view4).setTextColor(resources.getColor(R.color.white_translucent, null))
                    week.remove("4")
                }else{
                    daySelected4 = true
                    findViewById<TextView>(R.id.layout6_view4)
                        .setBackground(resources.getDrawable(R.drawable.but_banger_b, null))
                    findViewById<TextView>(R.id.layout6_view4).setTextColor(Color.BLACK)
                    week.add("4")
                }
            }

        RxView.clicks(findViewById<TextView>(R.id.layout6_view5))
            .throttleFirst(0,TimeUnit.SECONDS)
            .subscribe{
                if (daySelected5){
                    daySelected5 = false
                    findViewById<TextView>(R.id.layout6_view5)
                        .setBackground(resources.getDrawable(R.drawable.button_ahspe, null))
                    findViewById<TextView>(R.id.layout6_view5).setTextColor(resources.getColor(R.color.white_translucent, null))
                    week.remove("5")
                }else{
                    daySelected5 = true
                    findViewById<TextView>(R.id.layout6_view5)
                        .setBackground(resources.getDrawable(R.drawable.but_banger_b, null))
                    findViewById<TextView>(R.id.layout6_view5).setTextColor(Color.BLACK)
                    week.add("5")
                }
            }

        RxView.clicks(findViewById<TextView>(R.id.layout6_view6))
            .throttleFirst(0,TimeUnit.SECONDS)
            .subscribe{
                if (daySelected6){
                    daySelected6 = false
                    findViewById<TextView>(R.id.layout6_view6)
                        .setBackground(resources.getDrawable(R.drawable.button_ahspe, null))
                    findViewById<TextView>(R.id.layout6_view6).setTextColor(resources.getColor(R.color.white_translucent, null))
                    week.remove("6")
                }else{
                    daySelected6 = true
                    findViewById<TextView>(R.id.layout6_view6)
                        .setBackground(resources.getDrawable(R.drawable.but_banger_b, null))
                    findViewById<TextView>(R.id.layout6_view6).setTextColor(Color.BLACK)
                    week.add("6")
                }
            }

        RxView.clicks(findViewById<TextView>(R.id.layout6_view7))
            .throttleFirst(0,TimeUnit.SECONDS)
            .subscribe{
                if (daySelected7){
                    daySelected7 = false
                    findViewById<TextView>(R.id.layout6_view7)
                        .setBackground(resources.getDrawable(R.drawable.button_ahspe, null))
                    findViewById<TextView>(R.id.layout6_view7).setTextColor(resources.getColor(R.color.white_translucent, null))
                    week.remove("7")
                }else{
                    daySelected7 = true
                    findViewById<TextView>(R.id.layout6_view7)
                        .setBackground(resources.getDrawable(R.drawable.but_banger_b, null))
                    findViewById<TextView>(R.id.layout6_view7).setTextColor(Color.BLACK)
                    week.add("7")
                }
            }

        // Validates the three windows before sending. b1 becomes true when any pair has both ends
        // set, and half becomes true when any pair has only one end; a pair with both ends empty
        // is ignored. Sending needs b1 true, half false and at least one weekday.
        RxView.clicks(findViewById<TextView>(R.id.layout6_view))
            .throttleFirst(1,TimeUnit.SECONDS)
            .subscribe{
                var b1 = false
                var half = false

                if (time1 != "" && time2 != ""){
                    b1 = true
                }else if (time1 != "" && time2 == ""){
                    half = true
                }else if (time1 == "" && time2 != ""){
                    half = true
                }

                if (time3 != "" && time4 != ""){
                    b1 = true
                }else if (time3 != "" && time4 == ""){
                    half = true
                }else if (time3 == "" && time4 != ""){
                    half = true
                }

                if (time5 != "" && time6 != ""){
                    b1 = true
                }else if (time5 != "" && time6 == ""){
                    half = true
                }else if (time5 == "" && time6 != ""){
                    half = true
                }

                // Example: slots 1 and 2 set to 08:00 and 22:00, slots 3 to 6 empty, and weekdays
                // 1 and 3 tapped. Then b1 is true, half is false, and the message is
                // {"type":"timingScreenOffOn","settings":[{"w":"08:00","s":"22:00"}],"week":["1","3"]}.
                if (b1 && !half){

                    if (daySelected1 || daySelected2 || daySelected3 || daySelected4 || daySelected5 || daySelected6 || daySelected7){
                        // Because half is false here, each pair is either complete or fully empty.
                        // Dropping pairs with an empty second value therefore leaves only complete
                        // windows, in slot order.
                        val settings = listOf(time1 to time2, time3 to time4, time5 to time6).filter { it.second != "" }
                            .joinToString(",") { "{\"w\":\"${it.first}\",\"s\":\"${it.second}\"}" }
                        sendToDevice("{\"type\":\"timingScreenOffOn\",\"settings\":[$settings],\"week\":${Gson().toJson(week)}}")
                        // The success toast only confirms that the message was handed to
                        // sendToDevice; no reply is awaited.
                        Toast.makeText(this,"设置定时开关机成功", Toast.LENGTH_SHORT).show()
                    }else{
                        Toast.makeText(this,"请选择星期",Toast.LENGTH_SHORT).show()
                    }

                }else{
                    Toast.makeText(this,"请选择时间段",Toast.LENGTH_SHORT).show()
                }
            }

        // Clears the form. Times go back to empty with 00:00 labels, all weekday flags and chips
        // are reset, and week is emptied, so the flags and week stay in step.
        RxView.clicks(findViewById<TextView>(R.id.layout6_cout))
            .throttleFirst(1,TimeUnit.SECONDS)
            .subscribe{
                time1 = ""
                findViewById<TextView>(R.id.layout6_time1).text = "00:00"
                time2 = ""
                findViewById<TextView>(R.id.layout6_time2).text = "00:00"
                time3 = ""
                findViewById<TextView>(R.id.layout6_time3).text = "00:00"
                time4 = ""
                findViewById<TextView>(R.id.layout6_time4).text = "00:00"
                time5 = ""
                findViewById<TextView>(R.id.layout6_time5).text = "00:00"
                time6 = ""
                findViewById<TextView>(R.id.layout6_time6).text = "00:00"


                daySelected1 = false
                daySelected2 = false
                daySelected3 = false
                daySelected4 = false
                daySelected5 = false
                daySelected6 = false
                daySelected7 = false
                //setBackground
                findViewById<TextView>(R.id.layout6_view1)
                    .setBackground(resources.getDrawable(R.drawable.button_ahspe, null))
                findViewById<TextView>(R.id.layout6_view1).setTextColor(resources.getColor(R.color.white_translucent, null))
                findViewById<TextView>(R.id.layout6_view2)
                    .setBackground(resources.getDrawable(R.drawable.button_ahspe, null))
                findViewById<TextView>(R.id.layout6_view2).setTextColor(resources.getColor(R.color.white_translucent, null))
                findViewById<TextView>(R.id.layout6_view3)
                    .setBackground(resources.getDrawable(R.drawable.button_ahspe, null))
                findViewById<TextView>(R.id.layout6_view3).setTextColor(resources.getColor(R.color.white_translucent, null))
                findViewById<TextView>(R.id.layout6_view4)
                    .setBackground(resources.getDrawable(R.drawable.button_ahspe, null))
                findViewById<TextView>(R.id.layout6_view4).setTextColor(resources.getColor(R.color.white_translucent, null))
                findViewById<TextView>(R.id.layout6_view5)
                    .setBackground(resources.getDrawable(R.drawable.button_ahspe, null))
                findViewById<TextView>(R.id.layout6_view5).setTextColor(resources.getColor(R.color.white_translucent, null))
                findViewById<TextView>(R.id.layout6_view6)
                    .setBackground(resources.getDrawable(R.drawable.button_ahspe, null))
                findViewById<TextView>(R.id.layout6_view6).setTextColor(resources.getColor(R.color.white_translucent, null))
                findViewById<TextView>(R.id.layout6_view7)
                    .setBackground(resources.getDrawable(R.drawable.button_ahspe, null))
                findViewById<TextView>(R.id.layout6_view7).setTextColor(resources.getColor(R.color.white_translucent, null))

                week.clear()
            }

        // Shows the slot list with a 1000 ms animation and builds a fresh adapter over slots on
        // every tap.
        RxView.clicks(findViewById<TextView>(R.id.layout7_view1))
            .throttleFirst(1,TimeUnit.SECONDS)
            .subscribe{
                AnimationUtils.showAndHiddenAnimation(
                    findViewById<RecyclerView>(R.id.recycs),
                    AnimationUtils.AnimationState.STATE_SHOW, 1000
                )
                recyc(slots)
            }

        // Hides the slot list and asks the device to eject all slots in a single command.
        RxView.clicks(findViewById<TextView>(R.id.layout7_view2))
            .throttleFirst(1,TimeUnit.SECONDS)
            .subscribe {
                findViewById<RecyclerView>(R.id.recycs).visibility = View.GONE
                sendToDevice("{\"type\":\"RemoteEjectAll\"}")
            }

        // Tapping the screenshot closes the overlay that the capture_success handler opened.
        RxView.clicks(findViewById<PinchImageView>(R.id.capture_ima))
            .throttleFirst(1,TimeUnit.SECONDS)
            .subscribe {
                findViewById<View>(R.id.ima).visibility = View.GONE
            }

        // The collapsed bar is swapped for the seek bar; HideVolumeBarTask is scheduled after each
        // change in OnStateChangeListener.
        RxView.clicks(findViewById<LinearLayout>(R.id.pro_up)).throttleFirst(1,TimeUnit.SECONDS)
            .subscribe {
                findViewById<LinearLayout>(R.id.pro_up).visibility = View.GONE
                findViewById<VerticalColorSeekBar>(R.id.pro).visibility = View.VISIBLE
            }

        // The initial 50 is set before this activity is attached as the state listener on the
        // lines below.
        findViewById<VerticalColorSeekBar>(R.id.pro).setProgress(50f)
        findViewById<VerticalColorSeekBar>(R.id.pro).setOnTouchListener(DisallowInterceptTouchListener)
        findViewById<VerticalColorSeekBar>(R.id.pro).setOnStateChangeListener(this)

        chartView()
    }


    /**
     * Opens a time picker for slot type 1 to 6. On choose, slot 1 is always accepted; slots 2 to 6
     * accept only a value strictly greater than defaultDate, the previous slot's milliseconds, and
     * otherwise show a toast and keep the old value. The check compares full timestamps, not just
     * HH:mm. An accepted value updates time_sum, the HH:mm string and the label together. Example:
     * with slot 1 at 08:00, choosing 07:30 for slot 2 is rejected, and so is 08:00, since equal is
     * not greater.
     */
    private fun timepicker(type:Int,defaultDate:Long){
        CardDatePickerDialog.builder(this)
            .setTitle("选择时间")
            .setDisplayType(displayList)
            .setBackGroundModel(2)
            .showBackNow(true)
            .setWrapSelectorWheel(true)
            .setDefaultTime(defaultDate)
            .showDateLabel(true)
            .showFocusDateInfo(false)
            .setOnChoose("选择") {
                when(type){
                    1 -> {
                        time_sum1 = it
                        time1 = StringUtils.conversionTime(it,"HH:mm")
                        findViewById<TextView>(R.id.layout6_time1).setText(StringUtils.conversionTime(it,"HH:mm"))
                    }

                    2 ->{
                        if (it > defaultDate){
                            time_sum2 = it
                            time2 = StringUtils.conversionTime(it,"HH:mm")
                            findViewById<TextView>(R.id.layout6_time2).setText(StringUtils.conversionTime(it,"HH:mm"))
                        }else{
                            Toast.makeText(this,"时间不能小于上一个时间",Toast.LENGTH_SHORT).show()
                        }
                    }

                    3 ->{
                        if (it > defaultDate){
                            time_sum3 = it
                            time3 = StringUtils.conversionTime(it,"HH:mm")
                            findViewById<TextView>(R.id.layout6_time3).setText(StringUtils.conversionTime(it,"HH:mm"))
                        }else{
                            Toast.makeText(this,"时间不能小于上一个时间",Toast.LENGTH_SHORT).show()
                        }

                    }

                    4 ->{
                        if (it > defaultDate){
                            time_sum4 = it
                            time4 = StringUtils.conversionTime(it,"HH:mm")
                            findViewById<TextView>(R.id.layout6_time4).setText(StringUtils.conversionTime(it,"HH:mm"))
                        }else{
                            Toast.makeText(this,"时间不能小于上一个时间",Toast.LENGTH_SHORT).show()
                        }

                    }

                    5 ->{
                        if (it > defaultDate){
                            time_sum5 = it
                            time5 = StringUtils.conversionTime(it,"HH:mm")
                            findViewById<TextView>(R.id.layout6_time5).setText(StringUtils.conversionTime(it,"HH:mm"))
                        }else{
                            Toast.makeText(this,"时间不能小于上一个时间",Toast.LENGTH_SHORT).show()
                        }

                    }

                    6 ->{
                        if (it > defaultDate){
                            time_sum6 = it
                            time6 = StringUtils.conversionTime(it,"HH:mm")
                            findViewById<TextView>(R.id.layout6_time6).setText(StringUtils.conversionTime(it,"HH:mm"))
                        }else{
                            Toast.makeText(this,"时间不能小于上一个时间",Toast.LENGTH_SHORT).show()
                        }

                    }
                }
            }
            .setOnCancel("关闭", TimePickerCancel).build().show()
    }

    /**
     * Configures the chart once, from initView. It turns off the description, enables touch, drag
     * and scale but not pinch zoom, and registers this activity as the selection listener and
     * MyMarkerView as the marker. It sets dashed grid lines, a bottom x axis, a left axis fixed to
     * 0–150 and no right axis, then fills the chart via setData(7) and animates the x axis over
     * 1500 ms.
     */
    private fun chartView(){

        findViewById<LineChart>(R.id.chart).description.isEnabled = false

        findViewById<LineChart>(R.id.chart).setTouchEnabled(true)

        findViewById<LineChart>(R.id.chart).setOnChartValueSelectedListener(this)

        findViewById<LineChart>(R.id.chart).setDrawGridBackground(false)

        var markerView: MyMarkerView = MyMarkerView(this, R.layout.custom_marker_view)
        markerView.setChartView(findViewById<LineChart>(R.id.chart))
        findViewById<LineChart>(R.id.chart).marker = markerView


        findViewById<LineChart>(R.id.chart).setDragEnabled(true)

        findViewById<LineChart>(R.id.chart).setScaleEnabled(true)

        findViewById<LineChart>(R.id.chart).setPinchZoom(false)

        var xAxis: XAxis = findViewById<LineChart>(R.id.chart).xAxis
        xAxis.enableGridDashedLine(10f, 10f, 0f)
        xAxis.setTextColor(Color.BLACK)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // Eight labels: an empty one at index 0, then Constants.calendar(-7) through
        // Constants.calendar(-1). That is one label for each of the seven points setData(7) places
        // at x 1 to 7, after the empty first entry.
        val list = mutableListOf<String>(
            "",
            Constants.calendar(-7),
            Constants.calendar(-6),
            Constants.calendar(-5),
            Constants.calendar(-4),
            Constants.calendar(-3),
            Constants.calendar(-2),
            Constants.calendar(-1),
        )
        xAxis.valueFormatter = MyXAxisFormatter(list)

        var leftAxis: YAxis = findViewById<LineChart>(R.id.chart).getAxisLeft()
        var rightAxis: YAxis = findViewById<LineChart>(R.id.chart).getAxisRight()
        rightAxis.setEnabled(false)

        leftAxis.enableGridDashedLine(10f, 10f, 0f)
        // The fixed range 0 to 150 holds the sample values, which reach 70 for seven points.
        leftAxis.axisMaximum = 150f
        leftAxis.axisMinimum = 0f
        leftAxis.setTextColor(Color.BLACK)
        leftAxis.valueFormatter = MyValueFormatter()


        setData(7)

        findViewById<LineChart>(R.id.chart).animateX(1500)

        // Legend entries are drawn in line form, which uses the set's form width, dash effect and
        // size.
        var l: Legend = findViewById<LineChart>(R.id.chart).getLegend()
        l.form = Legend.LegendForm.LINE
    }

    /**
     * Builds count points at x 1..count with y = 10 × x, so count 7 gives (1,10) through (7,70).
     * If the chart already has a data set, only its values are replaced and the method returns
     * early, so the styling and the final loop run only when the set is first created.
     */
    private fun setData(count: Int) {
        val values = ArrayList<Entry>()

        for (i in 1..count){
            values.add(Entry(i.toFloat(),(i*10).toFloat()))
        }

        val set1: LineDataSet
        if (findViewById<LineChart>(R.id.chart).data != null && findViewById<LineChart>(R.id.chart).data.dataSetCount > 0) {
            set1 = findViewById<LineChart>(R.id.chart).data.getDataSetByIndex(0) as LineDataSet
            set1.values = values
            set1.valueFormatter = MyValueFormatter()
            set1.notifyDataSetChanged()
            findViewById<LineChart>(R.id.chart).data.notifyDataChanged()
            findViewById<LineChart>(R.id.chart).notifyDataSetChanged()
            return
        } else {
            // create a dataset and give it a label
            set1 = LineDataSet(values, "收益（元）")

            set1.setDrawIcons(false)

            set1.valueFormatter = MyValueFormatter()

            // draw dashed line
            set1.enableDashedLine(10f, 5f, 0f)

            // line color and black points
            set1.setColor(resources.getColor(R.color.red_active, null))
            set1.valueTextColor = Color.BLACK
            set1.setCircleColor(Color.BLACK)


            // line thickness and point size
            set1.setLineWidth(1f)
            set1.setCircleRadius(3f)

            // draw points as solid circles
            set1.setDrawCircleHole(false)

            // customize legend entry
            set1.formLineWidth = 1f
            set1.formLineDashEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
            set1.formSize = 15f

            // text size of values
            set1.valueTextSize = 9f

            // draw selection line as dashed
            set1.enableDashedHighlightLine(10f, 5f, 0f)

            // set the filled area
            set1.setDrawFilled(true)
            // Fills the area under the line down to the left axis minimum, which is 0 here.
            set1.fillFormatter =
                IFillFormatter { dataSet, dataProvider -> findViewById<LineChart>(R.id.chart).getAxisLeft().axisMinimum }

            // set color of filled area
            if (Utils.getSDKInt() >= 18) {
                // From API 18 the fade_red drawable is used for the fill; older versions get plain
                // white.
                val drawable = ContextCompat.getDrawable(this, R.drawable.fade_red)
                set1.fillDrawable = drawable
            } else {
                set1.fillColor = Color.WHITE
            }

            val dataSets = ArrayList<ILineDataSet>()
            dataSets.add(set1) // add the data sets

            // create a data object with the data sets
            val data = LineData(dataSets)

            // set data
            findViewById<LineChart>(R.id.chart).data = data
        }
        // Runs only for a newly created set. It hides value labels and circles and toggles the
        // mode, so a set that is not yet horizontal bezier becomes one.
        for (set1 in findViewById<LineChart>(R.id.chart).data.dataSets) {
            val set = set1 as LineDataSet
            set.setDrawValues(false)
            set.mode = if (set.mode == LineDataSet.Mode.HORIZONTAL_BEZIER) LineDataSet.Mode.LINEAR else LineDataSet.Mode.HORIZONTAL_BEZIER
            set.setDrawCircles(false)
        }

        findViewById<LineChart>(R.id.chart).invalidate()
    }

    /**
     * Asks the presenter for this device's details, whose result arrives in view or views. It then
     * adds Hours(i, false) for i from 1 to 20 to build the slot list.
     */
    override fun initData() {
        super.initData()

        presenter.data(deviceId)

        for (i in 1..20){
            slots.add(Hours(i,false))
        }
    }

    /**
     * Sets up a horizontal list over data with a new PowAdapter on each call. A child tap becomes
     * a RemoteEject command: position p goes out as batteryNum p + 1, and targetAddr is 1 for
     * positions 0 to 9 and 2 for positions 10 and above. Example: p = 12 sends
     * {"type":"RemoteEject","device":{"batteryNum":13,"shipmentType":1,"targetAddr":2}}.
     */
    fun recyc(data:MutableList<Hours>){
        var layout = LinearLayoutManager(this)
        layout.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.recycs).layoutManager = layout
        adapter = PowAdapter(R.layout.item_pow,data)
        findViewById<RecyclerView>(R.id.recycs).adapter = adapter
        // A command is sent only when Util.isFastClick() returns true; otherwise a long toast asks
        // the user to try again later.
        adapter.setOnItemChildClickListener { _, view, p ->
            if (Util.isFastClick()){
                var targetAddr = 0
                if (p > 9){
                    targetAddr = 2
                }else{
                    targetAddr = 1
                }
                // mutableMapOf keeps insertion order, so Gson writes the keys in the order they
                // are put.
                val device = mutableMapOf<String,Any>()
                device["batteryNum"] = p + 1
                device["shipmentType"] = 1
                device["targetAddr"] = targetAddr
                val msg = mutableMapOf<String, Any>()
                msg["type"] = "RemoteEject"
                msg["device"] = device
                sendToDevice(Gson().toJson(msg))
            }else{
                Toast.makeText(App.getAppContext(),"禁止连续点击，请稍后再试", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Only logs the selected entry and the chart's visible and full ranges; nothing on screen
     * changes.
     */
    override fun onValueSelected(e: Entry, h: Highlight?) {
        Log.i("Entry selected", e.toString())
        Log.i("LOW HIGH", "low: " + findViewById<LineChart>(R.id.chart).getLowestVisibleX() + ", high: " + findViewById<LineChart>(R.id.chart).getHighestVisibleX())
        Log.i(
            "MIN MAX", "xMin: " + findViewById<LineChart>(R.id.chart).getXChartMin() + ", xMax: " + findViewById<LineChart>(R.id.chart).getXChartMax() + ", yMin: " + findViewById<LineChart>(
                                                                                                                                                                                   R.id.chart
                                                                                                                                                                               ).getYChartMin() + ", yMax: " + findViewById<LineChart>(R.id.chart).getYChartMax()
        )
    }

    override fun onNothingSelected() {
        Log.i("Nothing selected", "Nothing selected.")
    }

    /**
     * Shows the progress clamped to 0–100 as a truncated whole number, so 57.8 shows as 57. It
     * then restarts the hide countdown, so HideVolumeBarTask runs 5000 ms after the last change
     * rather than the first.
     */
    override fun OnStateChangeListener(view: View?, progress: Float) {
        if (progress.toInt() > 100){
            findViewById<TextView>(R.id.progress_num).text = "100"
        }else if (progress.toInt() < 0){
            findViewById<TextView>(R.id.progress_num).text = "0"
        }
        else{
            findViewById<TextView>(R.id.progress_num).text = progress.toInt().toString()
        }
        // A Timer cannot schedule again once cancelled, so a new one is made each time.
        timer?.cancel()
        timer = Timer()
        val task: TimerTask = HideVolumeBarTask(this)
        timer.schedule(task, 5000)
    }

    /**
     * Sends the volume once the finger lifts. Progress above 100 sends 15 and below 0 sends 0;
     * otherwise it sends 15 × p / 100 with integer division, so 50 gives 7, 99 gives 14 and only
     * 100 gives 15. The level is sent as a JSON string.
     */
    override fun onStopTrackingTouch(view: View?, progress: Float) {
        val p = progress.toInt()
        if (p > 100){
            sendToDevice("{\"type\":\"volume\",\"num\":\"15\"}")
        }
        else if (p < 0){
            sendToDevice("{\"type\":\"volume\",\"num\":\"0\"}")
        }
        else{
            // scale 0..100 progress to device volume 0..15
            sendToDevice("{\"type\":\"volume\",\"num\":\""+ (15 * p / 100) +"\"}")
        }
    }




    /**
     * Publishes message point to point to a target built from deviceNo when App.getNetwork() is
     * true. When it is false nothing is sent and the wait dialog is dismissed, so the capture
     * dialog does not stay up for a request that never left.
     */
    fun sendToDevice(message :String){
        if (App.getNetwork()){
            MqttSimple.publishMessagep2p(message,"GID-choco@@@" + deviceNo + "an")
        }else{
            DialogView.btnWaitDialogDiss()
        }
    }

    /**
     * Subscribes to EventBean posts on RxBus on each resume. registerInBus ties the subscription
     * to this activity, and onDestroy calls RxBus.unRegister for it.
     */
    override fun onResume() {
        super.onResume()

        var disposable: Disposable =
            RxBus.getRxBus().ofType(EventBean::class.java)
                .subscribe(object : Consumer<EventBean> {
                    @Throws(Exception::class)
                    override fun accept(bean: EventBean?) {
                        // Only events keyed mqtt whose sendtime is at or after activitytime are
                        // parsed.
                        if (bean?.key.equals("mqtt")){
                            if (bean?.sendtime!! >= activitytime){
                                // The payload is parsed into a generic map, so a missing type or
                                // macno becomes the text null and matches no case.
                                val message = Gson().fromJson<Map<String,Any>>(
                                    bean?.content.toString(),
                                    MqttMessageTypeToken().type
                                )
                                when(java.lang.String.valueOf(message["type"])){
                                    "capture_success" -> {
                                        // A capture_success for another device number is ignored.
                                        // For this device the wait dialog closes, the overlay
                                        // opens, and Glide loads the screenshot named after
                                        // deviceNo into capture_ima.
                                        if (java.lang.String.valueOf(message["macno"]).equals(deviceNo)){
                                            DialogView.btnWaitDialogDiss()
                                            findViewById<View>(R.id.ima).visibility = View.VISIBLE
                                            Glide.with(App.mContext).load("https://oss.example/screenshot/" + deviceNo + ".png").into(findViewById<PinchImageView>(R.id.capture_ima))
                                        }

                                    }
                                }
                            }
                        }
                    }
                })
        disposable.registerInBus(this)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Sends the cle command to this device when the screen is destroyed, then drops this
        // activity's bus subscriptions.
        sendToDevice("{\"type\":\"cle\"}")

        RxBus.unRegister(this)
    }

    override fun view(dat: Map<String, Any>) {
        findViewById<TextView>(R.id.device_name).text = java.lang.String.valueOf(dat["deviceName"])

        findViewById<TextView>(R.id.agent_name).text = java.lang.String.valueOf(dat["agentNickname"])

        // The ratios are inserted as their raw text, without the toInt step used for the counts.
        findViewById<TextView>(R.id.proportion).text = "充电宝：${dat["chargePalDivideRatio"]}%,霸屏：${dat["dominateScreenDivideRatio"]}%"

        findViewById<TextView>(R.id.advertisingNum).text = java.lang.String.valueOf(java.lang.String.valueOf(dat["advertisingNum"]).toDouble().toInt())

        findViewById<TextView>(R.id.borrowableNum).text = java.lang.String.valueOf(java.lang.String.valueOf(dat["borrowableNum"]).toDouble().toInt())

        findViewById<TextView>(R.id.returnableNum).text = java.lang.String.valueOf(java.lang.String.valueOf(dat["returnableNum"]).toDouble().toInt())
    }

    /**
     * Called when the user lacks rights to manage this device; it shows a toast and closes the
     * screen.
     */
    override fun views() {
        Toast.makeText(this,"没有此设备管理权限",Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Restores a stored schedule from its JSON text, such as
     * {"settings":[{"w":"08:00","s":"22:00"}],"week":["1","5"]}. The settings value is
     * re-serialized and parsed into Times. Its size, 1 to 3, decides how many window pairs are
     * filled; any other size leaves the times untouched.
     */
    override fun sleep(sleepTimer: String) {
        System.out.println(sleepTimer)
        val setting = Gson().fromJson<Map<String, Any>>(
            sleepTimer,
            SleepTimerTypeToken().type
        )
        val settings =
            Gson().fromJson<MutableList<Times>>(
                Gson().toJson(setting["settings"]),
                SleepSettingsTypeToken().type
            )
        when (settings.size) {
            1 -> {
                time1 = settings[0].w
                findViewById<TextView>(R.id.layout6_time1).text = settings[0].w
                time2 = settings[0].s
                findViewById<TextView>(R.id.layout6_time2).text = settings[0].s
            }
            2 -> {
                time1 = settings[0].w
                findViewById<TextView>(R.id.layout6_time1).text = settings[0].w
                time2 = settings[0].s
                findViewById<TextView>(R.id.layout6_time2).text = settings[0].s
                time3 = settings[1].w
                findViewById<TextView>(R.id.layout6_time3).text = settings[1].w
                time4 = settings[1].s
                findViewById<TextView>(R.id.layout6_time4).text = settings[1].s
            }
            3 -> {
                time1 = settings[0].w
                findViewById<TextView>(R.id.layout6_time1).text = settings[0].w
                time2 = settings[0].s
                findViewById<TextView>(R.id.layout6_time2).text = settings[0].s
                time3 = settings[1].w
                findViewById<TextView>(R.id.layout6_time3).text = settings[1].w
                time4 = settings[1].s
                findViewById<TextView>(R.id.layout6_time4).text = settings[1].s
                time5 = settings[2].w
                findViewById<TextView>(R.id.layout6_time5).text = settings[2].w
                time6 = settings[2].s
                findViewById<TextView>(R.id.layout6_time6).text = settings[2].s
            }
        }



        // Each digit 1 to 7 selects that chip and appends it to week, and other values are
        // skipped. Chips are only turned on here, never off.
        var days = Gson().fromJson<MutableList<String?>>(Gson().toJson(setting["week"]),SleepWeekTypeToken().type)
        for (s in days){
            when(s){
                "1" -> {
                    daySelected1 = true
                    findViewById<TextView>(R.id.layout6_view1)
                        .setBackground(resources.getDrawable(R.drawable.but_banger_b, null))
                    findViewById<TextView>(R.id.layout6_view1).setTextColor(Color.BLACK)
                    week.add("1")
                }

                "2" -> {
                    daySelected2 = true
                    findViewById<TextView>(R.id.layout6_view2)
                        .setBackground(resources.getDrawable(R.drawable.but_banger_b, null))
                    findViewById<TextView>(R.id.layout6_view2).setTextColor(Color.BLACK)
                    week.add("2")
                }

                "3" -> {
                    daySelected3 = true
                    findViewById<TextView>(R.id.layout6_view3)
                        .setBackground(resources.getDrawable(R.drawable.but_banger_b, null))
                    findViewById<TextView>(R.id.layout6_view3).setTextColor(Color.BLACK)
                    week.add("3")
                }
                "4" -> {
                    daySelected4 = true
                    findViewById<TextView>(R.id.layout6_view4)
                        .setBackground(resources.getDrawable(R.drawable.but_banger_b, null))
                    findViewById<TextView>(R.id.layout6_view4).setTextColor(Color.BLACK)
                    week.add("4")
                }
                "5" -> {
                    daySelected5 = true
                    findViewById<TextView>(R.id.layout6_view5)
                        .setBackground(resources.getDrawable(R.drawable.but_banger_b, null))
                    findViewById<TextView>(R.id.layout6_view5).setTextColor(Color.BLACK)
                    week.add("5")
                }
                "6" -> {
                    daySelected6 = true
                    findViewById<TextView>(R.id.layout6_view6)
                        .setBackground(resources.getDrawable(R.drawable.but_banger_b, null))
                    findViewById<TextView>(R.id.layout6_view6).setTextColor(Color.BLACK)
                    week.add("6")
                }
                "7" -> {
                    daySelected7 = true
                    findViewById<TextView>(R.id.layout6_view7)
                        .setBackground(resources.getDrawable(R.drawable.but_banger_b, null))
                    findViewById<TextView>(R.id.layout6_view7).setTextColor(Color.BLACK)
                    week.add("7")
                }
            }
        }
    }

}
