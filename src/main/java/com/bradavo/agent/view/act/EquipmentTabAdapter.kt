/*
 * Builds the tab strip for the equipment screen from the activity's title list. Each tab is a
 * plain text title wrapped in a badge holder. Tapping a tab moves the indicator, records the tab,
 * resets paging and asks the presenter for a fresh list. The activity owns all of the shared state
 * (tab, page, page size, search text), and this adapter only reads and writes it.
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

/**
 * Holds the activity so that titles, paging fields and the presenter are read live at each call.
 */
class EquipmentTabAdapter(val activity: EquipmentActivity): CommonNavigatorAdapter(){
    override fun getCount(): Int {
        // Tab positions are indexes into this same list, so getTitleView receives an i that is
        // always below this count.
        return activity.mDataList.size
    }

    override fun getTitleView(context: Context, i: Int): IPagerTitleView {
        val badgePagerTitleView = BadgePagerTitleView(context)
        val simplePagerTitleView = SimplePagerTitleView(context)
        simplePagerTitleView.text = activity.mDataList[i]
        simplePagerTitleView.normalColor = Color.parseColor("#9B9B9B")
        simplePagerTitleView.selectedColor = Color.parseColor("#000000")
        simplePagerTitleView.textSize = 14f
        // Tapping a tab only updates the indicator and reloads data; no pager is switched here.
        simplePagerTitleView.setOnClickListener {
            activity.mFragmentContainerHelper.handlePageSelected(i)
            // The tab must be stored before the list call below, because that call reads
            // activity.tab.
            activity.tab = i
            // Badges are cleared by hand here because auto-cancel is turned off below.
            badgePagerTitleView.badgeView = null
            // switching tabs reloads the list from the first page
            activity.page = 1
            activity.presenter.list(activity.tab, activity.page, activity.pageSize, activity.txt)
        }
        badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView)
        badgePagerTitleView.isAutoCancelBadge = false
        return badgePagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // In exact mode the line keeps the fixed 10 dp width rather than following the title
        // width.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.lineHeight = UIUtil.dip2px(context, 6.0).toFloat()
        indicator.lineWidth = UIUtil.dip2px(context, 10.0).toFloat()
        indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.endInterpolator = DecelerateInterpolator(2.0f)
        indicator.yOffset = UIUtil.dip2px(context, 1.0).toFloat()
        indicator.setColors(Color.parseColor("#bc2a2a"))
        indicator.setColors(activity.resources.getColor(R.color.colorAccent,null))
        return indicator
    }

}
