package com.welrenor.duomiread.mine

import android.support.v7.widget.RecyclerView
import android.view.View
import com.welrenor.duomiread.R
import com.welrenor.duomiread.mvp.mine.readhistory.ReadHistoryActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h4000dp")
class T3DebugTest : MineSupport() {
    @Test
    fun debug() {
        login()
        read("1001", 2)
        val h = launch(ReadHistoryActivity::class.java)
        settle(2000)
        val rv = h.findViewById<RecyclerView>(R.id.recyclerView)
        println("T3DBG rv ${rv.width}x${rv.height} laid=${rv.isLaidOut} children=${rv.childCount} items=${rv.adapter?.itemCount} lm=${rv.layoutManager} shown=${rv.isShown}")
        var p: View? = rv
        while (p != null) { println("T3DBG  ${p.javaClass.simpleName} ${p.width}x${p.height} vis=${p.visibility}"); p = p.parent as? View }
        for (i in 0 until rv.childCount) println("T3DBG child $i ${rv.getChildAt(i)} ${texts(rv.getChildAt(i))}")
    }
}
