/*
 * Serves a fixed list of fragments to a ViewPager; pages that leave range are removed with their
 * state saved, and only the current page is resumed.
 */
package com.bradavo.agent.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragmentStatePagerAdapter @JvmOverloads constructor(fm: FragmentManager, list: List<Fragment>
) : androidx.fragment.app.FragmentStatePagerAdapter(fm, androidx.fragment.app.FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val fragmentManager: FragmentManager
    private val listfragment: List<Fragment>
    /**
     * Hands back the list's instance, so the list must hold one distinct fragment for each page.
     */
    override fun getItem(arg0: Int): Fragment {
        return listfragment[arg0]
    }

    override fun getCount(): Int {
        return listfragment.size
    }

    init {
        fragmentManager = fm
        listfragment = list
    }
}
