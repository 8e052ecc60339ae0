/*
 * Shows the signed-in user's profile screen. initData first paints the screen from values cached
 * in App.kv, then asks the presenter for fresh data. The presenter's answer arrives as a map in
 * user(), which repaints the same views and writes the new values back into App.kv, so the next
 * initData starts from them. user() also fills `list` and `order_num`, and the tags click handler
 * and recyc_view() read both to choose between opening a single order and showing the mini order
 * list. Each button handler accepts at most one click per second and opens an activity or an
 * ARouter route.
 */
package com.bradavo.user.ui.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView
import com.bradavo.config.App
import com.bradavo.pay.ui.view.act.WalletActivity
import com.bradavo.user.R
import com.bradavo.user.adapter.OrderMiniAdapter
import com.bradavo.user.bean.OrderMini
import com.bradavo.user.ui.contract.UserIndexContract.IPresenter
import com.bradavo.user.ui.contract.UserIndexContract.IView
import com.bradavo.user.ui.presenter.UserIndexPresenter
import com.bradavo.user.ui.view.act.AboutActivity
import com.bradavo.user.ui.view.act.AuthenticationActivity
import com.bradavo.user.ui.view.act.CreditCardActivity
import com.bradavo.user.ui.view.act.FeedbackActivity
import com.bradavo.user.ui.view.act.FreeActivity
import com.bradavo.user.ui.view.act.JoinActivity
import com.bradavo.user.ui.view.act.OrderActivity
import com.bradavo.user.ui.view.act.OrderDetailActivity
import com.bradavo.user.ui.view.act.QuestionActivity
import com.bradavo.user.ui.view.act.UserActivity

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_user.*

import mvp.ljb.kt.fragment.BaseMvpFragment

class UserIndexFragment : BaseMvpFragment<IPresenter>(), IView {
    companion object {
        @JvmStatic
        fun newInstance(): UserIndexFragment {
            return UserIndexFragment().apply {
                arguments = Bundle()
            }

        }
    }
 private  val orderId: String = ""
 /**
  * Holds the unhandled orders parsed in user(). recyc_view() passes this same list object to each
  * adapter it builds.
  */
 private val  list:MutableList<OrderMini> = arrayListOf()
    /**
     * Count of unhandled orders, set in user(). With its starting value of 2, a tap on tags before
     * user() has run opens the mini list instead of reading list[0].
     */
    private var order_num =2
    /**
     * Assigned only in recyc_view(), and a new adapter is built on every call.
     */
    private lateinit var adapter: OrderMiniAdapter
    override fun registerPresenter(): Class<UserIndexPresenter> = UserIndexPresenter::class.java


    override fun getLayoutId(): Int = R.layout.fragment_user

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        presenter.LoadPresenter()
    }

    override fun initData() {
        super.initData()
        // Falls back to a fixed default image URL when no avatar has been cached.
        Glide.with(App.mContext).load(App.kv.decodeString("avatar","https://bradavo-app.oss-cn-shenzhen.aliyuncs.com/app/head_boy.png")).into(iv_header)
        name.text = App.kv.decodeString("nickname","未登录")
        // With no cached userId the default 0 applies, so the text reads "ID：0".
        user_id.setText("ID："+App.kv.decodeInt("userId",0).toString())

        edition.text=App.VersionName
        // Identity 2 and identity 1 both hide layout5, layout6 and the wallet icon. Any other
        // value, including the default 0 when nothing is cached, shows layout5 and the wallet
        // icon. layout6 is GONE in every branch.
        if (App.kv.decodeInt("identity",0) == 2){
            identity.text="代理"
            layout5.visibility=View.GONE
            layout6.visibility=View.GONE
            layout4_icon1.visibility=View.GONE
        }else if (App.kv.decodeInt("identity",0) == 1){
            identity.text="管理"
            layout5.visibility=View.GONE
            layout6.visibility=View.GONE
            layout4_icon1.visibility=View.GONE
        }else{
            identity.text="用户"
            layout5.visibility=View.VISIBLE
            layout6.visibility=View.GONE
            layout4_icon1.visibility=View.VISIBLE
        }
        // A cached count of 0 hides the banner. A count of 3 shows it, with 3 inserted into the
        // text.
        if (App.kv.decodeInt("unHandledOrderNum",0)==0){
            layout1.visibility=View.GONE
        }else{
            layout1.visibility=View.VISIBLE
            tags.setText("您有"+App.kv.decodeInt("unHandledOrderNum",0)+"个充电订单处理中,点击查看详情")

        }
        // Any nonzero identityFlag counts as authenticated.
        if (App.kv.decodeInt("identityFlag",0)==0){
            authentication.setText("未认证")
        }else{
            authentication.setText("已认证")
        }
        // Asks the presenter for fresh user data. user() is the view callback that repaints the
        // screen from such a map.
        presenter.userdata()


    }

    override fun initView() {
        super.initView()
        // order_num == 1 opens that one order directly. Any other count shows the order_mini
        // overlay and rebuilds its list.
        RxView.clicks(tags).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if (order_num ==1){
                // An order whose status equals the in-use string goes to the /choco/outputing
                // route with type 1. Any other status opens OrderDetailActivity. recyc_view()
                // applies the same split per row.
                if (list[0].status=="使用中"){
                    ARouter.getInstance().build("/choco/outputing")
                        .withInt("type", 1)
                        .withString("orderId",list[0].orderId.toLong().toString())
                        .navigation()
                }else{
                    val intent = Intent()
                    intent.setClass(context!!, OrderDetailActivity()::class.java)
                    intent.putExtra("orderId",list[0].orderId.toLong().toString())
                    startActivity(intent)
                }


            } else{
                // The overlay stays visible until ords_mall is tapped.
                order_mini.visibility=View.VISIBLE
                recyc_view()
            }
        }


        RxView.clicks(set).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                val intent = Intent(context, UserActivity::class.java)
                startActivity(intent)
            }
        RxView.clicks(ords_mall).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                order_mini.visibility=View.GONE
            }
        RxView.clicks(layout4_icon1).throttleFirst(1, TimeUnit.SECONDS)
             .subscribe {
                 val intent = Intent(context, WalletActivity::class.java)
                 // Always passes 0 as user_id, whoever is signed in.
                 intent.putExtra("user_id",0)
                 startActivity(intent)

             }
        RxView.clicks(layout4_icon2).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                val intent = Intent(context, OrderActivity::class.java)
                intent.putExtra("tab",0)
                startActivity(intent)

            }
        RxView.clicks(layout4_icon3).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                val intent = Intent(context, CreditCardActivity::class.java)
                intent.putExtra("tab",0)
                startActivity(intent)

            }
        RxView.clicks(layout2_icon2).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                val intent = Intent(context, AuthenticationActivity::class.java)
                startActivity(intent)
            }
        RxView.clicks(layout2_icon3).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                val intent = Intent(context, QuestionActivity::class.java)
                startActivity(intent)
            }
        RxView.clicks(layout2_icon4).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                val intent = Intent(context, FeedbackActivity::class.java)
                intent.putExtra("orderId","")
                startActivity(intent)
            }
        // user_type is the "type" value that user() last cached, and identity is read from the
        // cache.
        RxView.clicks(layout2_icon5).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
              System.out.println("用户权限"+ App.kv.decodeString("user_type"))
                if (App.kv.decodeString("user_type")=="agent"){
                    // For an agent, identity 0 opens /main/switch with type 2 and any other
                    // identity opens it with type 0. The manager branch below follows the same
                    // pattern with type 1 instead of 2. Every other user_type, including none
                    // cached, only shows a toast.
                    if(App.kv.decodeInt("identity",0)==0){
                        ARouter.getInstance().build("/main/switch")
                            .withInt("type", 2)
                            .navigation()
                    }else{
                        ARouter.getInstance().build("/main/switch")
                            .withInt("type", 0)
                            .navigation()
                    }
                }else if(App.kv.decodeString("user_type")=="manager"){
                    if(App.kv.decodeInt("identity",0)==0){
                        ARouter.getInstance().build("/main/switch")
                            .withInt("type", 1)
                            .navigation()
                    }else{
                        ARouter.getInstance().build("/main/switch")
                            .withInt("type", 0)
                            .navigation()
                    }
                }else{
                    Toast.makeText(context,"暂无权限",Toast.LENGTH_SHORT).show()
                }

            }
        RxView.clicks(layout2_icon6).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(UpdateClickConsumer)

        RxView.clicks(layout2_icon7).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                val intent = Intent(context, AboutActivity::class.java)
                startActivity(intent)
            }
        RxView.clicks(layout5).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                val intent = Intent(context, FreeActivity::class.java)
                startActivity(intent)
            }
        RxView.clicks(layout6).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                val intent = Intent(context, JoinActivity::class.java)
                startActivity(intent)
            }
    }

    /**
     * Runs the refresh on every resume, so the screen also updates after the user returns from any
     * activity opened here.
     */
    override fun onResume() {
        super.onResume()
        presenter.userdata()
    }
    /**
     * Builds a fresh vertical layout manager and a fresh adapter over `list` on each call, so the
     * rows match the list as it stands at that moment.
     */
    fun recyc_view(){
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyc_ords.layoutManager = manager
        adapter = OrderMiniAdapter(R.layout.item_orders_mini,list)
        recyc_ords.adapter=adapter
        // Only clicks on the child view with id output are handled. position indexes `list`
        // directly.
        adapter.setOnItemChildClickListener { _, view, position ->
            when(view.id){
                R.id.output->
                   if (list[position].status =="使用中"){
                       ARouter.getInstance().build("/choco/outputing")
                           .withInt("type", 1)
                           .withString("orderId",list[position].orderId.toLong().toString())
                           .navigation()
                    }else{
                       val intent = Intent()
                       intent.setClass(context!!, OrderDetailActivity()::class.java)
                       intent.putExtra("orderId",list[position].orderId.toLong().toString())
                       startActivity(intent)

                    }
            }
        }

    }

    override fun user(map: Map<String, Any>) {
        Glide.with(App.mContext).load(map.get("avatar").toString()).into(iv_header)
        name.text=map.get("nickname").toString()
        // The userId is shown as a Long: "12345.0" becomes 12345.
        user_id.setText("ID："+map.get("userId").toString().toDouble().toLong().toString())

        edition.text=App.VersionName

        // Identity is still read from the cache, because this method never takes it from the map.
        if (App.kv.decodeInt("identity",0) == 2){
            identity.text="代理"
            layout5.visibility=View.GONE
            layout6.visibility=View.GONE
            layout4_icon1.visibility=View.GONE
        }else if (App.kv.decodeInt("identity",0) == 1){
            identity.text="管理"
            layout5.visibility=View.GONE
            layout6.visibility=View.GONE
            layout4_icon1.visibility=View.GONE
        }else{
            identity.text="用户"
            layout5.visibility=View.VISIBLE
            layout6.visibility=View.GONE
            layout4_icon1.visibility=View.VISIBLE
        }

        // A count of 0 hides the banner. Any other count shows it, with the count inserted into
        // the text.
        if (map.get("unHandledOrderNum").toString().toDouble().toInt()==0){
            layout1.visibility=View.GONE
        }else{
            layout1.visibility=View.VISIBLE
            tags.setText("您有"+map.get("unHandledOrderNum").toString().toDouble().toInt()+"个充电订单处理中,点击查看详情")

        }
        // A nonzero identityFlag counts as authenticated, as in initData.
        if (map.get("identityFlag").toString().toDouble().toInt()==0){
            authentication.setText("未认证")
        }else{
            authentication.setText("已认证")
        }
        // Kept in step with the banner count, so the tags handler's branch matches the text the
        // user saw.
        order_num = map.get("unHandledOrderNum").toString().toDouble().toInt()
        // Clearing before addAll makes each refresh replace the orders rather than append to them.
        list.clear()
        // Turns the order entry into text with toString() and has Gson parse that text into an
        // array of OrderMini.
        val listData = Gson().fromJson<Array<OrderMini>>(map.get("unHandleOrderList").toString(), Array<OrderMini>::class.java).toList()
        list.addAll(listData)
        // Writes back under the keys that initData and the layout2_icon5 handler read. userId is
        // stored as an Int, while the display above uses a Long.
        App.kv.encode("userId", map.get("userId").toString().toDouble().toInt())
        App.kv.encode("nickname", map.get("nickname").toString())
        App.kv.encode("avatar", map.get("avatar").toString())
        App.kv.encode("mobile", map.get("mobile").toString())
        App.kv.encode("sex", map.get("sex").toString().toDouble().toInt())
        App.kv.encode("wechatBindingFlag", map.get("wechatBindingFlag").toString().toDouble().toInt())
        App.kv.encode("alipayBindingFlag", map.get("alipayBindingFlag").toString().toDouble().toInt())
        // The map's "type" key is cached as user_type, which the layout2_icon5 handler compares
        // against "agent" and "manager".
        App.kv.encode("user_type",map.get("type").toString() )
        // Coin and bean balances are stored as doubles, without conversion to a whole number.
        App.kv.encode("babaCoin", map.get("babaCoin").toString().toDouble())
        App.kv.encode("babaBean", map.get("babaBean").toString().toDouble())
        App.kv.encode("identityFlag", map.get("identityFlag").toString().toDouble().toInt())
  }

}
