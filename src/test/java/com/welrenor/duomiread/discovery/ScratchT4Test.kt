package com.welrenor.duomiread.discovery

import android.support.v7.widget.RecyclerView
import android.view.View
import com.welrenor.duomiread.R
import com.welrenor.duomiread.mvp.message.MessageActivity
import com.welrenor.duomiread.mine.MineSupport
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h4000dp")
class ScratchT4Test : MineSupport() {
    @Test
    fun scratch() {
        login()
        val box = launch(MessageActivity::class.java)
        settle(3000)
        println("VP0 h=${box.findViewById<View>(R.id.viewPager).height}")
        for (f in box.supportFragmentManager.fragments) {
            val v = f.view
            println("FRAG $f hint=${f.userVisibleHint} added=${f.isAdded} view=$v shown=${v?.isShown} w=${v?.width} h=${v?.height}")
            val rv = v?.findViewById<RecyclerView>(R.id.recyclerView)
            println("  rv=$rv count=${rv?.adapter?.itemCount} children=${rv?.childCount} h=${rv?.height}")
            if (v != null) println("  texts=" + texts(v))
        }
        val vp = box.findViewById<View>(R.id.viewPager)
        var p: View? = vp
        while (p != null) { println("ANC ${p.javaClass.name} h=${p.height} lp=${p.layoutParams?.height}"); p = p.parent as? View }
        val tb = box.findViewById<View>(R.id.toolbar); println("TB h=${tb.height}")
        box.supportFragmentManager.fragments.forEach { println("AGAIN h=${it.view?.height} rvc=${it.view?.findViewById<RecyclerView>(R.id.recyclerView)?.childCount}") }
        vp.requestLayout(); settle(500)
        box.supportFragmentManager.fragments.forEach { println("AFTER h=${it.view?.height} rvc=${it.view?.findViewById<RecyclerView>(R.id.recyclerView)?.childCount} vp=${vp.height}") }
    }
}
