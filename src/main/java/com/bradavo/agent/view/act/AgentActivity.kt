/*
 * Shows a screen that lists agents in a RecyclerView and lets the user open an agent panel from
 * two entry points. The presenter supplies the list through data(), which refills the list the
 * adapter was built on. The top settings button opens the panel empty and editable for a new
 * agent. Tapping an item's type view opens the same panel filled and read-only, with a delete
 * button. A spinner records the chosen permission level in jurisdiction, and the search field
 * shows its clear button only while it holds text.
 */
package com.bradavo.agent.view.act

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.jakewharton.rxbinding2.view.RxView
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener
import com.kongzue.dialog.util.BaseDialog
import com.bradavo.agent.R
import com.bradavo.agent.adapter.AgentAdapter
import com.bradavo.agent.bean.Agent
import com.bradavo.agent.contract.AgentContract
import com.bradavo.agent.presenter.AgentPresenter
import com.bradavo.config.config.Constants
import com.bradavo.config.config.DialogView

import kotlinx.android.synthetic.main.activity_agent.*

import mvp.ljb.kt.act.BaseMvpAppCompatActivity

import org.angmarch.views.NiceSpinner
import org.angmarch.views.OnSpinnerItemSelectedListener

import java.util.LinkedList
import java.util.concurrent.TimeUnit

class AgentActivity : BaseMvpAppCompatActivity<AgentContract.IPresenter>(), AgentContract.IView {

    override fun registerPresenter(): Class<out AgentContract.IPresenter> {
        return AgentPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_agent
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        Constants.setStatusBarColorBlank(this, R.color.white)
        DialogView.init(this, this)
        presenter.Presenter()
    }

    /**
     * Index of the selected permission entry, from 0 to 2, matching the three entries attached in
     * setupDefault; 0 selects the first entry.
     */
    private var jurisdiction :Int = 0

    override fun initView() {
        super.initView()
        // The spinner's data source must be attached before selectedIndex is set, because the
        // index refers to entries in that source.
        setupDefault()
        //select
        nice_spinner.selectedIndex = jurisdiction
        //top
        top_titles.text = "代理管理"
        // throttleFirst passes the first tap and drops any others within one second, so a double
        // tap fires the handler only once.
        RxView.clicks(top_flots).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                finish()
            }
        // Add mode, the opposite of the item_type branch in recyc_view: delete is hidden,
        // textView15 is shown and both fields are editable.
        RxView.clicks(top_sets).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                agent.visibility = View.VISIBLE
                but_del.visibility = View.GONE
                textView15.visibility = View.VISIBLE
                mEtContent1.isEnabled = true
                mEtContent2.isEnabled = true

            }


        //agent
        RxView.clicks(mall).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                agent.visibility = View.GONE
            }
        RxView.clicks(but).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                agent.visibility = View.GONE
            }
        RxView.clicks(but_del).throttleFirst( 1,TimeUnit.SECONDS)
            .subscribe{
                 // The confirm callback only shows a failure toast and returns false; it makes no
                 // presenter call.
                 DialogView.btnSelectDialog("是否删除此代理",object : OnDialogButtonClickListener{
                      override fun onClick(dialog: BaseDialog?, v: View?): Boolean {
                         Toast.makeText(this@AgentActivity,"删除失败，请将代理所属设备全部更换代理后，再进行此操作",
                             Toast.LENGTH_SHORT).show()
                          return false
                      }
                  },null,true)
            }


        RxView.clicks(main_search_del).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { mEtContent.setText(null) }
        mEtContent.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // For example, typing "a" shows the clear button, and an empty field hides it. Tapping
            // the clear button sets the text to null, which comes back here as empty text and
            // hides the button again.
            override fun afterTextChanged(editable: Editable) {
                if (editable.toString() != "") {
                    main_search_del.visibility = View.VISIBLE
                } else {
                    main_search_del.visibility = View.GONE
                }
            }
        })

    }



    private fun setupDefault() {

        val dataset = LinkedList(
            listOf("无", "广告权限", "管理权限（包含广告权限）"))
        nice_spinner.attachDataSource(dataset)


        // Every selection is stored in jurisdiction, but only position 2, the third entry, also
        // opens a warning dialog.
        nice_spinner.onSpinnerItemSelectedListener= object : OnSpinnerItemSelectedListener{
            override fun onItemSelected(parent: NiceSpinner?,view: View?, position: Int, id: Long) {
                jurisdiction = position
                if (jurisdiction ==2){
                    DialogView.btnMessageDialog("管理权限将拥有整个设备所有修改的权限，包括分配设备给其他代理，请谨慎分配",null)
                }
            }
        }
    }


    override fun initData() {
        super.initData()
        // The adapter is lateinit and data() uses it, so recyc_view must run before the list
        // request can deliver results.
        recyc_view()
        presenter.list()
    }

    override fun data(agents: List<Agent>) {
        // The list is cleared and refilled in place rather than replaced, because the adapter was
        // built on this same list object.
        data.clear()
        data.addAll(agents)
        adapter.notifyDataSetChanged()
    }

    //  下边这两个变量定义为类的属性
    private var data: MutableList<Agent> = ArrayList()    //item的数据源
    private lateinit var adapter: AgentAdapter

    /**
     * 展示代理列表
     */
    fun recyc_view(){
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyc.layoutManager = layoutManager
        adapter = AgentAdapter(R.layout.item_agent, data)

        recyc.adapter = adapter
        // The copy view puts that row's phone on the clipboard, while the item_type view opens the
        // agent panel read-only with that row's name and phone.
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id==R.id.copy){
                   Constants.putTextIntoClip(this,data[position].phone)
                Toast.makeText(this,"复制成功",Toast.LENGTH_SHORT).show()
            }else if (view.id ==R.id.item_type){
             agent.visibility = View.VISIBLE
                but_del.visibility = View.VISIBLE
                textView15.visibility = View.GONE
                mEtContent1.isEnabled = false
                // The EditText needs an Editable, so the name string is wrapped with
                // Editable.Factory before it is assigned.
                mEtContent1.text = Editable.Factory.getInstance().newEditable(adapter.data[position].name)
                mEtContent2.isEnabled = false
                mEtContent2.text = Editable.Factory.getInstance().newEditable(adapter.data[position].phone)
            }
        }

    }

}
