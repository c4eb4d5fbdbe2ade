/*
 * Keeps the pager's fragments in a list that only grows; each addFragment appends to it and
 * notifies the pager.
 */
package com.zennorex.appbase.base

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * description:ViewPager 的 Fragment 适配器，页面按 addFragment 的顺序排列；
 * BaseAppCompatFragment 的 title 作为页标题
 */
class BaseViewpagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm) {

    private val fragments = ArrayList<Fragment>()

    fun addFragment(vararg fragments: Fragment) {
        this.fragments.addAll(fragments)
        notifyDataSetChanged()
    }

    fun addFragment(fragments: Array<BaseAppCompatFragment>) {
        this.fragments.addAll(fragments)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment {
        // position must be below getCount; an index outside the list throws.
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // A page that is not a BaseAppCompatFragment gets a null title.
        return (fragments[position] as? BaseAppCompatFragment)?.title
    }
}
