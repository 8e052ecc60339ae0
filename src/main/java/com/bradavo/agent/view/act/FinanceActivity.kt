/*
 * Shows the finance screen. On init it asks the presenter for the wallet, and keeps the balance
 * that arrives through balance() in num for the withdraw button. initView wires throttled click
 * handlers for leaving, withdrawing, viewing income records and explaining the frozen amount, then
 * builds the earnings line chart. chartView1 sets up the axes, labels and marker and then calls
 * setData1. setData1 fills the single data set, either by updating an existing one in place or by
 * creating and styling a new one. The plotted values come from the loop index, not from presenter
 * data.
 */
package com.bradavo.agent.view.act

import android.content.Intent
import android.graphics.Color
import android.graphics.DashPathEffect
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.Utils
import com.jakewharton.rxbinding2.view.RxView
import com.bradavo.agent.R
import com.bradavo.agent.config.MyValueFormatter
import com.bradavo.agent.config.MyXAxisFormatter
import com.bradavo.agent.contract.FinanceContract
import com.bradavo.agent.presenter.FinancePresenter
import com.bradavo.agent.weight.MyMarkerView
import com.bradavo.config.config.Constants
import com.bradavo.config.config.DialogView

import java.util.concurrent.TimeUnit

import mvp.ljb.kt.act.BaseMvpAppCompatActivity

class FinanceActivity: BaseMvpAppCompatActivity<FinanceContract.IPresenter>(), FinanceContract.IView {
    override fun registerPresenter(): Class<FinancePresenter> = FinancePresenter::class.java

    override fun getLayoutId(): Int = R.layout.activity_finance
    /**
     * Last balance passed to balance(); it stays 0.00 until that call, so until then the withdraw
     * button only shows the toast.
     */
    private var num = 0.00
    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        Constants.setStatusBarColorWhite(this,R.color.colorAccentt)
        DialogView.init(this, this)
        // Wallet request; num changes only when balance() is called.
        presenter.wallet()
    }

    override fun balance(num: Double) {
        this.num = num
    }

    override fun initView() {
        super.initView()
        val topTitle = findViewById<TextView>(R.id.top_title)
        topTitle.text = "财务管理"
        chartView1()
        // throttleFirst lets only the first click in each one-second window through, so a double
        // tap can't run finish() or a navigation twice; the same throttle guards every handler
        // below.
        RxView.clicks(findViewById<ImageView>(R.id.top_flot))
            .throttleFirst(1,TimeUnit.SECONDS)
            .subscribe {
                finish()
            }
        RxView.clicks(findViewById<LinearLayout>(R.id.layout4_view1))
            .throttleFirst(1,TimeUnit.SECONDS)
            .subscribe {
                // Exact comparison with 0.0; any other value, for example 12.5, is passed to the
                // withdraw route as pay_num together with type 1.
                if (num == 0.00){
                    Toast.makeText(this,"余额为0，不可提现",Toast.LENGTH_SHORT).show()
                }else{
                    ARouter.getInstance().build("/pay/withdraw")
                        .withDouble("pay_num", num)
                        .withInt("type", 1)
                        .navigation()
                }
            }
        RxView.clicks(findViewById<LinearLayout>(R.id.layout4_view2))
            .throttleFirst(1,TimeUnit.SECONDS)
            .subscribe {
                // Opens the income record list with no extras.
                val intent = Intent(this, RecordIncomeActivity::class.java)
                startActivity(intent)
            }
        RxView.clicks(findViewById<ImageView>(R.id.explain))
            .throttleFirst(1,TimeUnit.SECONDS)
            .subscribe {
                // Message dialog with no button listener; it only explains that trading amounts
                // from the 30 days before today are frozen and can't be withdrawn.
                DialogView.btnMessageDialog("冻结金额是指今日之前30天内的交易额度不可提现",null)
            }
    }
    private fun chartView1(){
        val chart:LineChart = findViewById(R.id.chart2)
        chart.description.isEnabled = false
        findViewById<LineChart>(R.id.chart2).setTouchEnabled(true)
        findViewById<LineChart>(R.id.chart2).setDrawGridBackground(false)
        // The marker is bound to the same chart it is installed on.
        val mv = MyMarkerView(this, R.layout.custom_marker_view)
        mv.chartView = findViewById(R.id.chart2)
        findViewById<LineChart>(R.id.chart2).marker = mv
        findViewById<LineChart>(R.id.chart2).isDragEnabled = true
        findViewById<LineChart>(R.id.chart2).setScaleEnabled(true)
        findViewById<LineChart>(R.id.chart2).setPinchZoom(false)
        val xAxis:XAxis = findViewById<LineChart>(R.id.chart2).xAxis
        xAxis.enableGridDashedLine(10f, 10f, 0f)
        xAxis.textColor = Color.BLACK
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // x labels: a blank slot, then the last seven days
        val entries = mutableListOf<String>("")
        // Eight labels in all: index 0 is blank and indexes 1 to 7 hold the day offsets -7 through
        // -1, in line with setData1's x values 1 to 7.
        entries.add(Constants.calendar(-7))
        entries.add(Constants.calendar(-6))
        entries.add(Constants.calendar(-5))
        entries.add(Constants.calendar(-4))
        entries.add(Constants.calendar(-3))
        entries.add(Constants.calendar(-2))
        entries.add(Constants.calendar(-1))
        xAxis.valueFormatter = MyXAxisFormatter(entries)
        val leftAxis:YAxis = findViewById<LineChart>(R.id.chart2).axisLeft
        val rightAxis = findViewById<LineChart>(R.id.chart2).axisRight
        rightAxis.isEnabled = false
        // 网格线
        leftAxis.enableGridDashedLine(10f, 10f, 0f)
        // Fixed range that does not depend on the data; 0 to 150 covers the generated values 10 to
        // 70.
        leftAxis.axisMaximum = 150f
        leftAxis.axisMinimum = 0f
        leftAxis.textColor = Color.BLACK
        leftAxis.valueFormatter = MyValueFormatter()
        // Data must exist before animateX, which animates the drawn data along the x axis over
        // 1500 ms.
        setData1(7)
        findViewById<LineChart>(R.id.chart2).animateX(1500)
        val legend = findViewById<LineChart>(R.id.chart2).legend
        legend.form = Legend.LegendForm.LINE
    }
    /**
     * Generates count points at x = 1..count with y = 10·x, so count 7 gives (1,10) through
     * (7,70); the values are synthetic and not loaded from the presenter.
     */
    private fun setData1(count: Int) {
        val values = ArrayList<Entry>()
        var i = 1
        while (i <= count) {
            values.add(Entry(i.toFloat(), (i*10).toFloat()))
            i++
        }
        // Update path: reuses the first data set and notifies the set, the LineData and the chart
        // in that order, so the new min and max values are recalculated before the chart uses
        // them.
        if (findViewById<LineChart>(R.id.chart2).data != null && findViewById<LineChart>(R.id.chart2).data.dataSetCount > 0) {
            val set1: LineDataSet = findViewById<LineChart>(R.id.chart2).data.getDataSetByIndex(0) as LineDataSet
            set1.values = values
            set1.valueFormatter = MyValueFormatter()
            set1.notifyDataSetChanged()
            findViewById<LineChart>(R.id.chart2).data.notifyDataChanged()
            findViewById<LineChart>(R.id.chart2).notifyDataSetChanged()
        } else {
            // First-time path: creates the only data set, labelled as daily earnings in the
            // legend.
            val set1: LineDataSet
            set1 = LineDataSet(values, "收益（日）")
            set1.setDrawIcons(false)
            set1.valueFormatter = MyValueFormatter()
            // 线
            set1.enableDashedLine(10f, 5f, 0f)
            set1.color = resources.getColor(R.color.green_active, null)
            // 点
            set1.setValueTextColor(Color.BLACK)
            set1.setCircleColor(Color.BLACK)
            set1.lineWidth = 1f
            set1.circleRadius = 3f
            set1.setDrawCircleHole(false)
            set1.formLineWidth = 1f
            set1.formLineDashEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
            set1.formSize = 15f
            set1.valueTextSize = 9f
            //点击的线
            set1.enableDashedHighlightLine(10f, 5f, 0f)

            set1.isDrawFilled = true
            // The fill reaches down to the left axis minimum, here 0, rather than to a baseline
            // taken from the data; the lambda reads that minimum each time it is asked.
            set1.fillFormatter =
                IFillFormatter { dataSet: ILineDataSet?, dataProvider: LineDataProvider? ->
                    val leftAxis: YAxis = findViewById<LineChart>(R.id.chart2).axisLeft
                    val yAxisMinimum = leftAxis.axisMinimum
                    yAxisMinimum
                }
            // A drawable fill is used from API level 18 on; older devices get a plain white fill.
            if (Utils.getSDKInt() >= 18) {
                set1.fillDrawable = ContextCompat.getDrawable(this, R.drawable.fade_green)
            } else {
                set1.fillColor = Color.WHITE
            }
            val dataSets = ArrayList<ILineDataSet>()
            dataSets.add(set1)
            val data = LineData(dataSets)
            findViewById<LineChart>(R.id.chart2).data = data
            // Runs once, for the single set just added. A new LineDataSet starts in LINEAR mode,
            // so the toggle sets HORIZONTAL_BEZIER. Values and circles are switched off, so the
            // value-text and circle styling above isn't drawn.
            for (set in findViewById<LineChart>(R.id.chart2).data.dataSets) {
                (set as LineDataSet).setDrawValues(false)
                set.mode = if (set.mode == LineDataSet.Mode.HORIZONTAL_BEZIER)
                    LineDataSet.Mode.LINEAR
                else
                    LineDataSet.Mode.HORIZONTAL_BEZIER;
                set.setDrawCircles(false)
            }
            findViewById<LineChart>(R.id.chart2).invalidate()
        }
    }

}
