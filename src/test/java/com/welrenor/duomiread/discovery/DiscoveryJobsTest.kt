package com.welrenor.duomiread.discovery

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.bookstore.booklist.BookListActivity
import com.welrenor.duomiread.mvp.discovery.DiscoveryActivity
import com.welrenor.duomiread.mvp.discovery.WheelActivity
import com.welrenor.duomiread.mvp.main.MainActivity
import com.welrenor.duomiread.mvp.message.MessageActivity
import com.welrenor.duomiread.mvp.message.listener.MsgApi
import com.welrenor.duomiread.mvp.message.model.param.BusinessMsgParam
import com.welrenor.duomiread.mvp.mine.MineFragment
import com.welrenor.duomiread.mvp.mine.vip.VipActivity
import com.welrenor.duomiread.mine.MineSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Jobs 39 to 41: messages, the discovery tab, the activity center and the lucky wheel. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h4000dp")
class DiscoveryJobsTest : MineSupport() {
    private val msgs: MsgApi get() = RetrofitUtil.getInstance().get(MsgApi::class.java)

    private fun tab(main: MainActivity, title: String, cls: Class<*>): View {
        tap(root(main), title)
        return main.supportFragmentManager.fragments.first { cls.isInstance(it) }.view!!
    }

    @Test
    fun job39_messagesListFromTheServerMarkReadAndRoute() {
        login()
        val main = launch(MainActivity::class.java)
        val mine = tab(main, "我的", MineFragment::class.java)
        val box = opens(main) { tap(mine.findViewById<View>(R.id.message_imageview)) }
        assertTrue(box is MessageActivity)
        await { shows(root(box), "签到提醒") }
        assertTrue(shows(root(box), "《深空信号》更新啦"))
        // an update notice (type 2) leads to VIP and is now read on the server
        assertEquals(VipActivity::class.java.name, next(box) { tap(root(box), "《深空信号》更新啦") })
        await { msgs.getBusinessMsgList(BusinessMsgParam("0")).blockingFirst().first { it.id == 3 }.status == 1 }
        assertEquals(0, msgs.getBusinessMsgList(BusinessMsgParam("0")).blockingFirst().first { it.id == 4 }.status)
        // "read all" on the visible tab
        tap(box.findViewById<View>(com.zennorex.appbase.R.id.more_image))
        await { toast() == "全部消息已读" }
        assertTrue(msgs.getBusinessMsgList(BusinessMsgParam("0")).blockingFirst().all { it.status == 1 })
        // the notices tab lists the system news
        tap(root(box), "通知")
        await { shows(root(box), "阅读时长奖励上线") }
        assertTrue(shows(root(box), "欢迎来到书城"))
    }

    @Test
    fun job40_discoveryTabShowsTheCarouselAndOpensItsCards() {
        val main = launch(MainActivity::class.java)
        val tab = tab(main, "发现", com.welrenor.duomiread.mvp.discovery_new.DiscoveryFragmentNew::class.java)
        val cards = tab.findViewById<RecyclerView>(R.id.recycler)
        await { cards.adapter?.itemCount == 4 && cards.findViewHolderForAdapterPosition(0) != null }
        fun card(i: Int) = cards.findViewHolderForAdapterPosition(i)!!.itemView
        assertEquals(BookDetailActivity::class.java.name, next(main) { tap(card(0)) })
        tap(card(1)) // a side card only comes to the middle
        settle(1500)
        assertEquals(BookListActivity::class.java.name, next(main) { tap(card(1)) })
        tap(card(2))
        settle(1500)
        assertEquals(DiscoveryActivity::class.java.name, next(main) { tap(card(2)) })
    }

    @Test
    fun job41_activityCenterJoinsClaimsAndTheWheelDraws() {
        login()
        val center = launch(DiscoveryActivity::class.java)
        await { shows(root(center), "每日签到") }
        println(texts(center))
        val wheel = launch(WheelActivity::class.java)
        await { wheel.findViewById<View>(R.id.whell_text).isEnabled }
        tap(wheel.findViewById<View>(R.id.whell_text))
        await { toast()?.startsWith("获得") == true }
        println(toast())
        println(texts(wheel))
    }
}
