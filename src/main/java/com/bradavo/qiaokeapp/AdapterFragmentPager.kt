/*
 * Builds the three main pages for a ViewPager2 once, at construction. The first page depends on
 * the stored "identity": nonzero gives the agent index, and 0 or absent gives the choco index.
 * Video and user pages follow.
 */
package com.bradavo.qiaokeapp

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.bradavo.agent.view.fragment.AgentIndexFragment
import com.bradavo.choco.ui.view.fragment.ChocoIndexFragment
import com.bradavo.config.App
import com.bradavo.user.ui.view.fragment.UserIndexFragment
import com.bradavo.video.ui.view.fragment.VideoIndexFragment

class AdapterFragmentPager(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
    val fragList = ArrayList<Fragment>()

    init {
        if (App.kv.decodeInt("identity", 0) != 0)
            fragList.add(AgentIndexFragment.newInstance())
        else
            fragList.add(ChocoIndexFragment.newInstance())
        fragList.add(VideoIndexFragment.newInstance())
        fragList.add(UserIndexFragment.newInstance())
    }

    override fun createFragment(position: Int): Fragment {
        // Returns the prebuilt instance instead of a new one, which lets MainActivity cast
        // fragList[1] to VideoIndexFragment.
        return fragList[position]
    }

    override fun getItemCount(): Int {
        return fragList.size
    }
}
