/*
 * Shows a list of managers and a panel for assigning devices to one manager. The view callbacks
 * data() and devices() replace the manager list and the full device list. Tapping a manager row's
 * item_type opens the panel with that manager's devices plus unassigned ones. Toggling a device's
 * device_del updates both the full list and the panel row. dev_but then writes the assigned count
 * back into the manager row. managerPosition records which manager is open, and recyc_dev1 marks
 * unsaved panel changes.
 */
package com.bradavo.agent.view.act

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.bradavo.agent.R
import com.bradavo.agent.adapter.AdministraAdapter
import com.bradavo.agent.adapter.DevicestAdapter
import com.bradavo.agent.bean.Administra
import com.bradavo.agent.bean.Devices
import com.bradavo.agent.contract.AdministrationContract
import com.bradavo.agent.presenter.AdministrationPresenter
import com.bradavo.config.config.Constants
import java.util.concurrent.TimeUnit
import mvp.ljb.kt.act.BaseMvpActivity

class AdministrationActivity : BaseMvpActivity<AdministrationContract.IPresenter>(), AdministrationContract.IView {

    override fun registerPresenter(): Class<AdministrationPresenter> = AdministrationPresenter::class.java

    override fun getLayoutId(): Int = R.layout.activity_administration

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        Constants.setStatusBarColorBlank(this@AdministrationActivity, R.color.white)
        presenter.Presenter()
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.top_titles).text = "管理人员"
        // throttleFirst passes only the first click in each one-second window and drops repeated
        // taps until the window ends.
        RxView.clicks(findViewById<ImageView>(R.id.top_flots)).throttleFirst(1,TimeUnit.SECONDS).subscribe {
            finish()
        }
        // top_sets shows the administra overlay, and the mall, del and but handlers below each
        // hide it again.
        RxView.clicks(findViewById<ImageView>(R.id.top_sets)).throttleFirst(1,TimeUnit.SECONDS).subscribe {
            findViewById<View>(R.id.administra).visibility = View.VISIBLE
        }
        RxView.clicks(findViewById<View>(R.id.mall)).throttleFirst(1,TimeUnit.SECONDS).subscribe {
            findViewById<View>(R.id.administra).visibility = View.GONE
        }
        RxView.clicks(findViewById<ImageView>(R.id.del)).throttleFirst(1,TimeUnit.SECONDS).subscribe {
            findViewById<View>(R.id.administra).visibility = View.GONE
        }
        RxView.clicks(findViewById<Button>(R.id.but)).throttleFirst(1,TimeUnit.SECONDS).subscribe {
            findViewById<View>(R.id.administra).visibility = View.GONE
        }
        // Counts panel rows that are both clicked and assigned to the open manager. For example,
        // if 5 rows are shown and 3 of them have click true with administra_id equal to the
        // manager id, sum is 3.
        RxView.clicks(findViewById<Button>(R.id.dev_but)).throttleFirst(1,TimeUnit.SECONDS).subscribe {
            var sum = 0
            for (i in 0 until adapter1.data.size){
                // Both checks are required: a toggled-off row has click false and administra_id
                // "", so neither check counts it.
                if(adapter1.data[i].click && adapter.data[managerPosition].id == adapter1.data[i].administra_id){
                    sum ++
                }
            }
            println("数量${sum}/${adapter1.data.size}")
            // The manager row is rebuilt with the same id, name and phone, and sum as the fourth
            // argument. That new value replaces the previous row at managerPosition.
            adapter.setData(managerPosition,Administra(adapter.data[managerPosition].id,adapter.data[managerPosition].name,adapter.data[managerPosition].phone,sum))
            adapter.notifyItemChanged(managerPosition)
            findViewById<View>(R.id.device).visibility = View.GONE
            // Clearing the flag here is the only way to let dev_del close the panel after an edit.
            recyc_dev1 = false
        }
        RxView.clicks(findViewById<ImageView>(R.id.dev_del)).throttleFirst(1,TimeUnit.SECONDS).subscribe {
            // recyc_dev1 is set by any child click in the device list, so closing is refused after
            // any tap until dev_but is pressed.
            if(recyc_dev1){
                Toast.makeText(this, "数据有修改迹象，请先点击保存", Toast.LENGTH_SHORT).show()
            }else{
                findViewById<View>(R.id.device).visibility = View.GONE
            }
        }
        RxView.clicks(findViewById<ImageView>(R.id.main_search_del)).throttleFirst(1,TimeUnit.SECONDS).subscribe {
            // Setting null empties the field, which fires afterTextChanged with empty text and
            // hides this icon.
            findViewById<EditText>(R.id.mEtContent).setText(null)
        }
        findViewById<EditText>(R.id.mEtContent).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(editable: Editable) {
                // The clear icon is visible only while the field has text.
                if(editable.toString()!=""){
                    findViewById<ImageView>(R.id.main_search_del).visibility = View.VISIBLE
                }else{
                    findViewById<ImageView>(R.id.main_search_del).visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    /**
     * Both adapters must exist before presenter.list(), because data() calls notifyDataSetChanged
     * on the lateinit adapter.
     */
    override fun initData() {
        super.initData()
        recyc_view()
        recyc_view1()
        presenter.list()
    }

    override fun data(managers: List<Administra>) {
        // data is the same list handed to AdministraAdapter, so it is changed in place and then
        // notified rather than replaced.
        data.clear()
        data.addAll(managers)
        adapter.notifyDataSetChanged()
    }

    override fun devices(devices: List<Devices>) {
        // No notify is needed here, because data1 is not bound to an adapter. Its rows reach the
        // screen only when a manager's panel is opened.
        data1.clear()
        data1.addAll(devices)
    }

    private lateinit var adapter : AdministraAdapter
    private lateinit var adapter1 : DevicestAdapter
    /**
     * Index into data of the manager whose device panel is open. The dev_but handler and device
     * toggles read it.
     */
    var managerPosition = 0
    /**
     * True once any device row is tapped, and reset only by dev_but.
     */
    private var recyc_dev1 = false
    private var data: MutableList<Administra> = ArrayList()
    /**
     * Full device list. The panel shows a filtered subset through data1s.
     */
    private var data1: MutableList<Devices> = ArrayList()
    private var data1s: MutableList<Devices> = ArrayList()//设备展示

    fun recyc_view(){
        var manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recyc).layoutManager = manager
        adapter = AdministraAdapter(R.layout.item_administra,data)
        findViewById<RecyclerView>(R.id.recyc).adapter = adapter
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if(view.id == R.id.copy){
                    Constants.putTextIntoClip(this@AdministrationActivity,data[position].phone)
                    Toast.makeText(this@AdministrationActivity, "复制成功", Toast.LENGTH_SHORT).show()
                }else if(view.id == R.id.item_type){
                    // Record the position before filling the panel so later toggles assign devices
                    // to this manager.
                    managerPosition = position
                    adapter1.data.clear()
                    println(data1.size)
                    for(i in data1 ){
                        println("id${data[position].id}/${i.administra_id}")
                        // Keeps devices owned by this manager or not owned by anyone. With manager
                        // id "7", rows with "7" or "" are shown and rows with "9" are hidden.
                        if(data[position].id == i.administra_id ||i.administra_id == ""){
                            adapter1.data.add(i)
                        }
                    }

                    adapter1.notifyDataSetChanged()
                    findViewById<View>(R.id.device).visibility = View.VISIBLE
                }
            }
        })
    }

    fun recyc_view1(){
        var manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recyc_device).layoutManager = manager
        adapter1 = DevicestAdapter(R.layout.item_device,data1s)
        findViewById<RecyclerView>(R.id.recyc_device).adapter = adapter1
        adapter1.setOnItemChildClickListener(object : OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Marks the panel dirty on any child view tap, before checking which view was
                // tapped.
                recyc_dev1 = true
                if(view.id == R.id.device_del){
                    // A clicked device is unassigned: administra_id becomes "" and click becomes
                    // false. Otherwise it is assigned to the open manager's id with click true.
                    if(adapter1.data[position].click){
                        for(i in 0 until data1.size){
                            // Matches by device_id, so every data1 entry with that id gets the
                            // same change.
                            if(adapter1.data[position].device_id == data1[i].device_id){
                                data1[i] = Devices(data1[i].device_id,data1[i].device_sn,data1[i].device_name,data1[i].advertis_num,"",false)
                            }
                        }
                        // The panel row is replaced too, so the filter and the count in dev_but
                        // both see the new state without refiltering.
                        adapter1.setData(position,Devices(adapter1.data[position].device_id,adapter1.data[position].device_sn,adapter1.data[position].device_name,adapter1.data[position].advertis_num,"",false))
                        adapter1.notifyItemChanged(position)
                    }else{
                        for(i in 0 until data1.size){
                            if(adapter1.data[position].device_id == data1[i].device_id){
                                // Uses data[managerPosition].id, which was set when the panel was
                                // opened from that manager's row.
                                data1[i] = Devices(data1[i].device_id,data1[i].device_sn,data1[i].device_name,data1[i].advertis_num,data[managerPosition].id,true)
                            }
                        }
                        adapter1.setData(position,Devices(adapter1.data[position].device_id,adapter1.data[position].device_sn,adapter1.data[position].device_name,adapter1.data[position].advertis_num,data[managerPosition].id,true))
                        adapter1.notifyItemChanged(position)
                    }
                }
            }
        })
    }
}
