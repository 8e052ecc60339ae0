/*
 * Shows the statistics screen: it sets the title, a fixed progress value and a throttled back
 * button, then configures the chart1 line chart and fills it. chartView1 sets up touch, marker,
 * axes and legend, and calls setData1 after the axes are set and before the animation starts.
 * setData1 either replaces the values in the chart's first data set or, when the chart has no data
 * yet, builds a styled set, wraps it in LineData and redraws. The x-axis labels are formatted from
 * the days list.
 */
package com.bradavo.agent.view.act

import android.graphics.Color
import android.graphics.DashPathEffect
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.bingoogolapple.progressbar.BGAProgressBar

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.Utils
import com.jakewharton.rxbinding2.view.RxView
import com.bradavo.agent.R
import com.bradavo.agent.config.MyValueFormatter
import com.bradavo.agent.config.MyXAxisFormatter
import com.bradavo.agent.contract.DataContract
import com.bradavo.agent.presenter.DataPresenter
import com.bradavo.agent.weight.MyMarkerView
import com.bradavo.config.config.Constants

import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import mvp.ljb.kt.act.BaseMvpAppCompatActivity

class DataActivity : BaseMvpAppCompatActivity<DataContract.IPresenter>(), DataContract.IView {

    val parties = arrayOf("自己", "上级")

    /**
     * Holds eight entries: index 0 is empty and indices 1 to 7 hold the dates from seven days ago
     * to yesterday, which lines the dates up with the x values 1 to 7 that setData1(7) creates.
     */
    val days: MutableList<String> = arrayOf("", Constants.calendar(-7),  Constants.calendar(-6), Constants.calendar(-5),  Constants.calendar(-4),  Constants.calendar(-3), Constants.calendar(-2), Constants.calendar(-1)).toMutableList()

    override fun registerPresenter(): Class<DataPresenter>? {
        return DataPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_data
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        Constants.setStatusBarColorWhite(this, R.color.colorAccentt)
    }

    override fun initView() {
        super.initView()

        findViewById<TextView>(R.id.top_title).text="数据统计"

        findViewById<BGAProgressBar>(R.id.pb_main_demo).apply {
            this.setProgress(68)
        }

        // throttleFirst keeps the first tap and drops any further taps in the next second, so
        // finish() is not called twice for a quick double tap.
        RxView.clicks(findViewById<ImageView>(R.id.top_flot))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Any> {
                override fun accept(o: Any?) {
                    finish()
                }
            })

        chartView1()

    }

    private fun chartView1(){

        findViewById<LineChart>(R.id.chart1).apply {

            description.isEnabled = false

            setTouchEnabled(true)

            setDrawGridBackground(false)

            val mv = MyMarkerView(this@DataActivity, R.layout.custom_marker_view)

            mv.chartView = findViewById<LineChart>(R.id.chart1) // For bounds control

            findViewById<LineChart>(R.id.chart1).marker = mv

            isDragEnabled = true

            findViewById<LineChart>(R.id.chart1).setScaleEnabled(true)

            findViewById<LineChart>(R.id.chart1).setPinchZoom(false)

            findViewById<LineChart>(R.id.chart1).xAxis.apply {
                enableGridDashedLine(10f, 10f, 0f)

                textColor = Color.BLACK

                position = XAxis.XAxisPosition.BOTTOM

                valueFormatter = MyXAxisFormatter(days)

            }

            findViewById<LineChart>(R.id.chart1).axisLeft.apply {

                // The right axis is turned off here, so only the left axis draws value labels and
                // grid lines.
                findViewById<LineChart>(R.id.chart1).axisRight.apply {
                    isEnabled = false
                }

                enableGridDashedLine(10f, 10f, 0f)

                // The fixed 0 to 150 range does not follow the data; with every y value at 0, the
                // line sits on the bottom edge.
                axisMaximum = 150f

                axisMinimum = 0f

                textColor = Color.BLACK

                valueFormatter = MyValueFormatter()
            }

            // setData1 runs before animateX, so the animation plays over the values just set
            // rather than over an empty chart.
            setData1(7)

            findViewById<LineChart>(R.id.chart1).animateX(1500)

            findViewById<LineChart>(R.id.chart1).legend.form = Legend.LegendForm.LINE
        }
    }

    /**
     * Builds count points with x from 1 to count and y fixed at 0; for example, count 7 gives
     * (1,0) up to (7,0), and a count of 0 or less gives an empty list.
     */
    private fun setData1(count: Int) {

        val values: ArrayList<Entry> = ArrayList()

        var i = 1
        while (i <= count){
            values.add(Entry(i.toFloat(), 0f))

            i ++
        }

        // On the first call from chartView1 the chart has no data, so the else branch creates the
        // data set; later calls only swap the values in set 0.
        if (findViewById<LineChart>(R.id.chart1).data != null &&
            findViewById<LineChart>(R.id.chart1).data.dataSetCount > 0) {

            (findViewById<LineChart>(R.id.chart1).data.getDataSetByIndex(0) as LineDataSet).apply {
                this.values = values

                valueFormatter = MyValueFormatter()

                // The set, then the LineData, then the chart are notified, in that order, so that
                // the recomputed bounds pass up to the chart.
                notifyDataSetChanged()

                findViewById<LineChart>(R.id.chart1).data.notifyDataChanged()

                findViewById<LineChart>(R.id.chart1).notifyDataSetChanged()
            }

        } else {
            (LineDataSet(values, "在线设备（个）").apply {
                setDrawIcons(false)

                valueFormatter = MyValueFormatter()

                enableDashedLine(10f, 5f, 0f)

                color = resources.getColor(R.color.green_active,null)

                setValueTextColor(Color.BLACK)

                setCircleColor(Color.BLACK)

                lineWidth = 1f

                circleRadius = 3f

                setDrawCircleHole(false)

                formLineWidth = 1f

                formLineDashEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)

                formSize = 15f

                valueTextSize = 9f

                enableDashedHighlightLine(10f, 5f, 0f)

                setDrawFilled(true)

                // The fill reaches down to the left axis minimum, 0 here, so the shaded area spans
                // from the line to the bottom of the chart.
                fillFormatter =
                    IFillFormatter { dataSet, dataProvider -> findViewById<LineChart>(R.id.chart1).axisLeft.axisMinimum }

                // Drawable fills are only used on API 18 and above; older devices get a plain
                // white fill color instead.
                if (Utils.getSDKInt() >= 18) {
                    fillDrawable = ContextCompat.getDrawable(this@DataActivity, R.drawable.fade_green)

                } else {
                    fillColor = Color.WHITE
                }
            }
            ).also {

                (LineData(arrayListOf<ILineDataSet>(it)).also {
                    // The new LineData is attached to the chart first, so the loop below reads the
                    // data sets back from the chart itself.
                    findViewById<LineChart>(R.id.chart1).data = it
                }).apply {

                    for (set in findViewById<LineChart>(R.id.chart1).data.dataSets){

                        (set as LineDataSet).apply {

                            setDrawValues(false)

                            // This toggles the mode; a newly built LineDataSet starts as LINEAR,
                            // so here it always becomes HORIZONTAL_BEZIER, giving a smoothed
                            // curve.
                            mode =
                                if (mode == LineDataSet.Mode.HORIZONTAL_BEZIER){
                                    LineDataSet.Mode.LINEAR
                                } else {
                                    LineDataSet.Mode.HORIZONTAL_BEZIER
                                }

                            setDrawCircles(false)
                        }
                    }
                }
            }

            // Redraws the chart once the new data is in place.
            findViewById<LineChart>(R.id.chart1).invalidate()
        }
    }
}
