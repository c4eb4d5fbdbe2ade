/*
 * Handles a tap on a catalog row. It closes the activity's slide-out drawer and then asks the
 * activity to jump to the tapped entry.
 */
package com.welrenor.duomiread.mvp.read

import android.support.v4.widget.DrawerLayout
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ListView

import com.welrenor.duomiread.R

class CatalogItemClickListener(
    private val listView: ListView,
    private val activity: ReadActivity
) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        activity.findViewById<DrawerLayout>(R.id.mDlSlide).closeDrawer(Gravity.START)
        // The row position is passed on unchanged, together with the activity's current
        // isReverseOrder flag.
        activity.setCatalogItem(activity.isReverseOrder, position)
    }
}
