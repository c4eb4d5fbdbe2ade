/*
 * Tests the mine tab and the account screens it leads to: balances, recharge, VIP purchase,
 * recharge and expense records, coupons, bean exchange, welfare tasks, growth levels, and the
 * logged-out and unbound gates. Each test logs in and often funds the account first with paid(n),
 * receivePrizes or signPrize through the API. It then opens one screen and compares its views with
 * values that account() must also report from the server. In the recharge and VIP tests, payments
 * fail with 支付失败 until PayAPI.setPaid(true) is called.
 */
package com.welrenor.duomiread.mine

import android.content.ClipboardManager
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.RechargeRecordRequest
import com.welrenor.duomiread.model.bean.RechargeRequest
import com.welrenor.duomiread.model.bean.WechatLoginRequest
import com.welrenor.duomiread.mvp.main.MainActivity
import com.welrenor.duomiread.mvp.mine.MineFragment
import com.welrenor.duomiread.mvp.mine.account.AccountActivity
import com.welrenor.duomiread.mvp.mine.account.coupon.CouponActivity
import com.welrenor.duomiread.mvp.mine.account.exchange.ExchangeActivity
import com.welrenor.duomiread.mvp.mine.account.exchange.ExchangeBeanActivity
import com.welrenor.duomiread.mvp.mine.account.expenses.ExpensesActivity
import com.welrenor.duomiread.mvp.mine.account.recharge.RechargeRecordActivity
import com.welrenor.duomiread.mvp.mine.editinfo.BindPhoneActivity
import com.welrenor.duomiread.mvp.mine.growth.GrowthSystemActivity
import com.welrenor.duomiread.mvp.mine.help.HelpActivity
import com.welrenor.duomiread.mvp.mine.readhistory.ReadHistoryActivity
import com.welrenor.duomiread.mvp.mine.recharge.RechargeActivity
import com.welrenor.duomiread.mvp.mine.vip.VipActivity
import com.welrenor.duomiread.mvp.mine.welfare.WelfareCenterActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import io.github.mayubao.pay_library.PayAPI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Jobs 29 to 37 and 49: the mine tab, account, recharge, VIP, records, coupons, beans, welfare, growth. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h4000dp")
class MineJobsTest : MineSupport() {

    /**
     * Switches to the 我的 tab and returns the MineFragment's view; it throws if that fragment is
     * not attached or has no view yet.
     */
    private fun mineOf(main: MainActivity): View {
        tap(root(main), "我的")
        return main.supportFragmentManager.fragments.first { it is MineFragment }.view!!
    }

    /**
     * Reads a TextView's text as a String; the view with that id must exist under root.
     */
    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    @Test
    fun job29_mineTabShowsTheAccountAndOpensItsEntries() {
        login()
        // paid(1) shows as a balance of 600 coins on this tab.
        paid(1)
        val main = launch(MainActivity::class.java)
        val mine = mineOf(main)
        await { text(mine, R.id.coinTv) == "600" }
        assertEquals("读者10001", text(mine, R.id.cardUserName))
        assertEquals("0", text(mine, R.id.beansTv))
        // tv_open_vip is still offered, because the account has no VIP yet.
        assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.tv_open_vip).visibility)
        assertEquals(ReadHistoryActivity::class.java.name, next(main) { tap(mine, "阅读历史") })
        assertEquals(VipActivity::class.java.name, next(main) { tap(mine.findViewById<View>(R.id.tv_open_vip)) })
        assertEquals(CouponActivity::class.java.name, next(main) { tap(mine.findViewById<View>(R.id.couponTv)) })
    }

    @Test
    fun job30_accountShowsCoinsBeansCouponsAndLeadsOn() {
        login()
        paid(1)
        users.receivePrizes().blockingFirst() // one coupon
        val acc = launch(AccountActivity::class.java)
        await { text(root(acc), R.id.goldNumTv) == "600" }
        assertEquals("0", text(root(acc), R.id.beansNumTv))
        assertEquals("1", text(root(acc), R.id.bookCouponNumTv))
        assertEquals("0/10", text(root(acc), R.id.bookCouponProgressTv))
        await { acc.findViewById<View>(R.id.withdrawTv).isShown }
        assertEquals(ExchangeActivity::class.java.name, next(acc) { tap(acc.findViewById<View>(R.id.beansMoreTv)) })
        assertEquals(RechargeRecordActivity::class.java.name, next(acc) { tap(acc.findViewById<View>(R.id.rechargeRecordTv)) })
    }

    @Test
    fun job31_rechargeIsUnpaidUntilPaidAndTheServerCreditsTheOrder() {
        login()
        val pay = launch(RechargeActivity::class.java)
        // The default choice is 3000 coins, shown in the pay button's label, with a balance of 0.
        await { text(root(pay), R.id.payTv) == "确认支付(3000书币)" }
        assertEquals("0", text(root(pay), R.id.balanceTv))
        tap(pay.findViewById<View>(R.id.aliPayRb))
        tap(pay.findViewById<View>(R.id.payTv))
        await { toast() == "支付失败" }
        // A failed payment leaves the server's coin balance at 0.
        assertEquals(0, account().bookCoin)
        PayAPI.setPaid(true)
        // Seconds just before the paying tap; the order's number carries a seconds value from this
        // range.
        val from = System.currentTimeMillis() / 1000
        tap(pay.findViewById<View>(R.id.payTv))
        await { toast() == "支付成功" }
        // the provider's notice for that order (the stand-in numbers orders R<seconds><n>, here the 2nd)
        assertTrue((from..System.currentTimeMillis() / 1000).any { server.pay("R${it}2") })
        assertEquals(3000, account().bookCoin)
        val again = launch(RechargeActivity::class.java)
        await { text(root(again), R.id.balanceTv) == "3000" }
    }

    @Test
    fun job32_vipWithAnEmptyBalanceOffersCashUnpaidAndWithCoinsOpens() {
        login()
        val vip = launch(VipActivity::class.java)
        await { shows(root(vip), "VIP季卡") && vip.findViewById<View>(R.id.ktTv).isEnabled }
        tap(vip.findViewById<View>(R.id.ktTv)) // the recommended card, 4000 coins: answer 21
        await { dialog()?.findViewById<TextView>(R.id.btnSubmit)?.text == "立即支付 (40元)" }
        val cash = dialog()!!
        tap(cash.findViewById<View>(R.id.aliPayRb))
        tap(cash.findViewById<View>(R.id.btnSubmit))
        await { toast() == "支付失败" }
        // The failed cash payment leaves vipType at 0.
        assertEquals(0, account().vipType)
        paid(2) // 3000 coins
        val again = launch(VipActivity::class.java)
        await { shows(root(again), "VIP月卡") }
        settle(1000) // both product loads (start and resume) are in
        tap(root(again), "VIP月卡")
        tap(again.findViewById<View>(R.id.ktTv))
        await { dialogShows("恭喜您成功开通VIP月卡") }
        // The month card is bought with coins: 3000 - 1500 leaves 1500, and vipType becomes 1.
        assertEquals(1, account().vipType)
        assertEquals(1500, account().bookCoin)
    }

    @Test
    fun job33_rechargeRecordsListThePaidOrders() {
        login()
        paid(2)
        val records = launch(RechargeRecordActivity::class.java)
        // The order from paid(2) is listed as ¥ 30, paid with Alipay.
        await { shows(root(records), "¥ 30") }
        assertTrue(shows(root(records), "支付宝支付"))
    }

    @Test
    fun job34_expensesShowTheCoinPurchasesUnderTheirTab() {
        login()
        paid(2)
        // The coin purchase made through the API must be listed as 购买VIP月卡 with 1500 under the
        // coin tab.
        users.purchaseVip(RechargeRequest(11, 0)).blockingFirst()
        val expenses = launch(ExpensesActivity::class.java)
        await { shows(root(expenses), "购买VIP月卡") }
        assertTrue(texts(expenses).containsAll(listOf("书币", "书豆", "书券", "1500")))
    }

    @Test
    fun job35_couponsShowTheCountAndWhereEachCameFrom() {
        login()
        users.receivePrizes().blockingFirst()
        val coupons = launch(CouponActivity::class.java)
        await { shows(root(coupons), "活动奖励") }
        // The count is awaited apart from the record, since the two are shown separately.
        await { text(root(coupons), R.id.tv_coupon_count) == "1" }
        assertTrue(texts(coupons).containsAll(listOf("获取记录", "使用记录", "1阅读书券")))
    }

    @Test
    fun job36_beansExchangeOffersTheServersBagsAndRefusesTooFewBeans() {
        login()
        val beans = launch(ExchangeActivity::class.java)
        await { text(root(beans), R.id.beansTv) == "0书豆" }
        val bag = opens(beans) { tap(beans.findViewById<View>(R.id.tv_exchange_now)) }
        assertTrue(bag is ExchangeBeanActivity)
        // The first bag shown costs 1000 beans, more than the empty balance.
        await { text(root(bag), R.id.tv_pay) == "即将消耗 1000 书豆" }
        tap(bag.findViewById<View>(R.id.fl_3)) // that bag's stock is 0
        assertEquals("此红包已经被领完啦~", toast())
        tap(bag.findViewById<View>(R.id.tv_exchange_now))
        assertEquals("您的书豆余额不足", text(dialogView(), R.id.tv_tip))
        // Too few beans shows a dialog only, with no request: the server still has no withdrawal
        // records.
        assertTrue(users.withdrawRecords(RechargeRecordRequest()).blockingFirst().isEmpty())
    }

    @Test
    fun job37_welfareShowsTasksReadingRewardAndTheFollowCode() {
        login()
        shelf.signPrize().blockingFirst()
        val welfare = launch(WelfareCenterActivity::class.java)
        // The sign-in prize claimed through the API marks the first task as finished.
        await { welfare.findViewById<View>(R.id.iv_finish1).isShown }
        assertEquals("再读10分钟可领20书豆", text(root(welfare), R.id.tv_get_bean_time))
        tap(welfare.findViewById<View>(R.id.tv_turn5))
        await { dialog()?.findViewById<View>(R.id.btn_know) != null }
        tap(dialog()!!.findViewById<View>(R.id.btn_know))
        assertEquals("提现码复制成功", toast())
        val clip = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied code is W10001 followed by four digits.
        assertTrue(clip.primaryClip!!.getItemAt(0).text.toString().matches(Regex("W10001\\d{4}")))
    }

    @Test
    fun job49_growthShowsTheLevelAndClaimsItsReward() {
        login()
        paid(4) // 98 yuan: 98 growth
        shelf.signPrize().blockingFirst() // +5 growth, +10 coins
        val growth = launch(GrowthSystemActivity::class.java, intent(GrowthSystemActivity::class.java))
        await { text(root(growth), R.id.tv_level) == "Lv.1" }
        // 98 from the payment plus 5 from sign-in gives 103 growth, which is level 1.
        assertEquals("成长值：103", text(root(growth), R.id.tv_empiricalValues))
        val cards = growth.findViewById<RecyclerView>(R.id.recycler)
        await { cards.findViewHolderForAdapterPosition(0) != null && cards.findViewHolderForAdapterPosition(1) != null }
        // Lv.2 is not reached: it offers no claim
        assertEquals(View.GONE, cards.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(com.welrenor.jingdianread.R.id.btnSubmit).visibility)
        tap(cards.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(com.welrenor.jingdianread.R.id.btnSubmit))
        await { toast() == "奖励领取成功" }
        // Both balances are read from the server after the claim, not from the screen.
        assertEquals(60, account().bookCoin)
        assertEquals(100, account().bookBean)
    }

    /**
     * Checks that, when logged out, the tab shows — and gated entries open LoginActivity while
     * help opens directly. When logged in, paying is refused for lack of WeChat, and a WeChat
     * account with no phone is sent to bind one before exchanging beans.
     */
    @Test
    fun gatesAndRefusalsTheScreensCheck() {
        // logged out: the tab shows placeholders, gated entries lead to sign-in, help does not
        val main = launch(MainActivity::class.java)
        val mine = mineOf(main)
        await { text(mine, R.id.coinTv) == "—" }
        assertEquals(LoginActivity::class.java.name, next(main) { tap(mine, "福利中心") })
        assertEquals(HelpActivity::class.java.name, next(main) { tap(mine, "帮助与反馈") })
        // WeChat is not installed here
        login()
        val pay = launch(RechargeActivity::class.java)
        await { pay.findViewById<View>(R.id.payTv).isEnabled }
        tap(pay.findViewById<View>(R.id.payTv))
        await { toast() == "未安装微信" }
        // a WeChat user without a phone must bind one before exchanging beans
        AccountHelper.login(users.wechatLogin(WechatLoginRequest(openid = "wx-openid-1")).blockingFirst())
        val beans = launch(ExchangeActivity::class.java)
        await { text(root(beans), R.id.beansTv) == "0书豆" }
        assertEquals(BindPhoneActivity::class.java.name, next(beans) { tap(beans.findViewById<View>(R.id.tv_exchange_now)) })
        assertEquals("请先绑定手机号", toast())
    }
}
