/*
 * Serves a fixed list of fragments to a ViewPager, keeping page instances in the FragmentManager,
 * with only the visible page resumed.
 */
package com.bradavo.agent.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragmentPagerAdapter(fm: FragmentManager, list: List<Fragment>) :
        androidx.fragment.app.FragmentPagerAdapter(fm, androidx.fragment.app.FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val fragmentManager: FragmentManager
    private val listfragment: List<Fragment>

    /**
     * Returns the same instance each time; a position outside 0 until size throws
     * IndexOutOfBoundsException.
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
