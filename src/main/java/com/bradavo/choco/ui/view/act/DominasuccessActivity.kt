/*
 * Shows the Domina items for one order, whose id arrives in the launching intent. Each onResume
 * subscribes to RxBus EventBean events. An event is used only if its key is mqtt, it was sent no
 * earlier than this instance was created, and its JSON content has type dsCheck and an oid equal
 * to the order id. Its "list" array is then appended to list, duplicates are removed and the
 * RecyclerView is rebuilt. Bus subscriptions are dropped on each resume and on destroy, and the
 * top button finishes the activity.
 */
package com.bradavo.choco.ui.view.act

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding2.view.RxView
import com.bradavo.choco.R
import com.bradavo.choco.adapters.DominaAdapter
import com.bradavo.choco.bean.Domina
import com.bradavo.choco.ui.contract.DominasuccessContract
import com.bradavo.choco.ui.presenter.DominasuccessPresenter
import com.bradavo.config.bean.EventBean
import com.bradavo.config.config.Constants
import com.bradavo.config.config.DialogView
import com.bradavo.config.config.RxBus
import com.bradavo.config.config.registerInBus
import io.reactivex.Observer
import io.reactivex.functions.Consumer
import java.util.Date
import java.util.concurrent.TimeUnit
import mvp.ljb.kt.act.BaseMvpAppCompatActivity

class DominasuccessActivity : BaseMvpAppCompatActivity<DominasuccessContract.IPresenter>(),
    DominasuccessContract.IView {
    companion object {
        lateinit var observer: Observer<List<Domina>>
    }

    override fun registerPresenter(): Class<DominasuccessPresenter>? {
        return DominasuccessPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dominasuccess
    }

    /**
     * Set when the instance is created, in epoch milliseconds. Events with an earlier sendtime are
     * ignored, so messages sent before this screen existed are not shown.
     */
    private var activitytime: Long = Date().time
    private lateinit var context: Context
    private lateinit var orderId: String
    /**
     * Holds every Domina received for this order across events. The adapter is given this same
     * instance.
     */
    var list: MutableList<Domina> = ArrayList()
    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        context = this
        Constants.setStatusBarColorWhite(this, R.color.colorAccents)
        findViewById<TextView>(R.id.top_title).text = "霸屏成功"
        // Throws if the intent has no extras or orderId is not a String. The value is compared
        // with each event's oid.
        orderId = intent.extras!!.get("orderId") as String
    }

    override fun onResume() {
        super.onResume()
        // Removes the subscription from the previous resume before adding a new one, so each event
        // is handled once.
        RxBus.unRegister(this)
        //实时订单
        var observable =
            RxBus.rxBus.ofType<EventBean>(EventBean::class.java)
        val disposable =
            observable.subscribe(object : Consumer<EventBean> {
                override fun accept(bean: EventBean) {
                    if (bean.key == "mqtt") {
                        // Example: with activitytime 1000, an event with sendtime 999 is dropped
                        // and one with 1000 is kept.
                        if (bean.sendtime >= activitytime) {
                            var obj: Map<String, Any>? = Gson().fromJson(
                                bean.content.toString(),
                                object : TypeToken<Map<String, Any>>() {
                                }.type
                            )
                            // A missing type key gives the string "null", which fails the check
                            // below.
                            var type = obj!!["type"].toString()
                            if (type == "dsCheck" && orderId == obj!!["oid"].toString()) {
                                // The content is parsed again as a JSON tree so that its list
                                // array maps straight to Domina objects.
                                var materials: Array<Domina> =
                                    Gson().fromJson(JsonParser.parseString(bean.content.toString()).asJsonObject["list"], Array<Domina>::class.java)
                                list.addAll(materials.toList())
                                // 去重，保持原有顺序
                                val hashSet: HashSet<Domina> = HashSet<Domina>(list.size)
                                val newList: MutableList<Domina> = ArrayList<Domina>(list.size)
                                for (element: Domina in list) {
                                    if (hashSet.add(element)) {
                                        newList.add(element)
                                    }
                                }
                                list.clear()
                                list.addAll(newList)
                                initMaterialList(list)
                            }
                        }
                    }
                }
            })
        // Ties the disposable to this activity so that RxBus.unRegister(this) can release it.
        disposable.registerInBus(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.unRegister(this)
        DialogView.btnWaitDialogDiss()
    }

    /**
     * Sets up the layout manager and animator on each call and creates a new adapter rather than
     * notifying the old one.
     */
    fun initMaterialList(materials: MutableList<Domina>) {
        findViewById<RecyclerView>(R.id.recyc_item).setLayoutManager(LinearLayoutManager(context))
        findViewById<RecyclerView>(R.id.recyc_item).setItemAnimator(DefaultItemAnimator())
        adapter = DominaAdapter(materials, context, findViewById(R.id.recyc_item))
        findViewById<RecyclerView>(R.id.recyc_item).setAdapter(adapter)
        adapter.setOnItemClickListener(object : DominaAdapter.ItemClickListener {
            override fun onItemClick(view: View, position: Int) {

            }
        })
    }

   /**
    * Assigned only in initMaterialList, so it stays uninitialized until the first matching event.
    */
   private lateinit var adapter: DominaAdapter
   override fun initView() {
        super.initView()
        // throttleFirst ignores taps within one second of an accepted one, so a double tap calls
        // finish once.
        RxView.clicks(findViewById<ImageView>(R.id.top_flot))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Any> {
                override fun accept(ot: Any?) {
                    finish()
                }
            })
    }

    override fun initData() {
        super.initData()
    }
}
