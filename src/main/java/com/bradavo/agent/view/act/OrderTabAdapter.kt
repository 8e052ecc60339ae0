/*
 * Supplies the tab titles and the underline indicator for the order screen's navigator, reading
 * titles and state from the owning OrderActivity. A title click moves the selection through the
 * activity's container helper, resets paging to page 1 and reloads the matching order list. The
 * adapter therefore both renders the tabs and drives the activity's tab state.
 */
package com.bradavo.agent.view.act

import android.content.Context
import android.graphics.Color
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.bradavo.agent.R
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class OrderTabAdapter(private val activity: OrderActivity) : CommonNavigatorAdapter() {
    override fun getCount(): Int {
        // One tab per title; the size is read on each call, so it follows the activity's current
        // list.
        return activity.mTitleDataList.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val simplePagerTitleView = ColorTransitionPagerTitleView(context)
        simplePagerTitleView.normalColor = Color.GRAY
        simplePagerTitleView.selectedColor = activity.resources.getColor(R.color.colorAccent, null)
        simplePagerTitleView.text = activity.mTitleDataList[index]
        simplePagerTitleView.setOnClickListener {
            activity.mFragmentContainerHelper.handlePageSelected(index)
            activity.tab = index
            activity.page = 1
            // Tab 0 requests list for page 1, and every other index uses lists. The init call runs
            // right after the request, with whatever activity.list or activity.lists holds at that
            // moment.
            if (activity.tab==0){
                activity.presenter.list(context,1,activity.pageSize)
                activity.initOrderList(activity.list)
            }else{
                activity.presenter.lists(context,1,activity.pageSize)
                activity.initOrdersList(activity.lists)
            }

        }
        return simplePagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // MODE_EXACTLY draws the line at the fixed 10 dp lineWidth rather than at the title's
        // width, with 3 dp rounded ends.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.lineHeight = UIUtil.dip2px(context, 6.0).toFloat()
        indicator.lineWidth = UIUtil.dip2px(context, 10.0).toFloat()
        indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.endInterpolator = DecelerateInterpolator(2.0f)
        indicator.yOffset = UIUtil.dip2px(context, 1.0).toFloat()
        indicator.setColors(Color.parseColor("#bc2a2a"));
        // The accent color set last is the one applied, matching the selected title color.
        indicator.setColors(activity.resources.getColor(R.color.colorAccent, null))
        return indicator
    }
}
