package com.welrenor.duomiread.discovery

import android.support.v7.widget.RecyclerView
import android.view.View
import com.welrenor.duomiread.R
import com.welrenor.duomiread.mvp.main.MainActivity
import com.welrenor.duomiread.mine.MineSupport
import com.zennorex.appbase.snap.ScaleLayoutManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h4000dp")
class ScratchT4Test : MineSupport() {
    @Test
    fun scratch() {
        val main = launch(MainActivity::class.java)
        tap(root(main), "发现")
        val tab = main.supportFragmentManager.fragments.first { it is com.welrenor.duomiread.mvp.discovery_new.DiscoveryFragmentNew }.view!!
        val cards = tab.findViewById<RecyclerView>(R.id.recycler)
        val m = cards.layoutManager as ScaleLayoutManager
        val f = com.zennorex.appbase.snap.CarouselLayoutManager::class.java.getDeclaredField("offset").apply { isAccessible = true }
        for (k in 0 until 40) { settle(50); println("T$k off=${f.get(m)} n=${cards.adapter?.itemCount} state=${cards.scrollState} w=${cards.width}") }
        println("CUR ${m.currentPosition} count=${cards.adapter?.itemCount} children=${cards.childCount} rv=${cards.width}x${cards.height} shown=${cards.isShown}")
        for (i in 0 until cards.childCount) { val c = cards.getChildAt(i); println("CHILD pos=${cards.getChildAdapterPosition(c)} x=${c.left} w=${c.width} shown=${c.isShown} click=${c.isClickable}") }
        cards.findViewHolderForAdapterPosition(0)?.itemView?.performClick()
        settle(500)
        println("STARTED ${shadowOf(main).nextStartedActivity}")
    }
}
