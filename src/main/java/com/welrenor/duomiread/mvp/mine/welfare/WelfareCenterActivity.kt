/*
 * Builds a rewards screen with nine task rows, a reading-time summary, a seven-step streak bar and
 * a button to claim beans. initData fills the indexed view lists, creates a MinePresenter whose
 * MineControl callbacks draw the results, and requests the data. showWelfareCenter turns each "1"
 * flag into a finished row through showPos and paints each streak step through showState; both use
 * list indexes that initView sets up. Taps go to onClick, which sends logged-out users to login.
 * The sign dialog, a successful post and onRestart all call getWelfareCenter again, so the whole
 * screen is redrawn from fresh data.
 */
package com.welrenor.duomiread.mvp.mine.welfare

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.AppCompatImageView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.ViewUtils
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.BaseEventBean
import com.welrenor.duomiread.model.bean.WelfareCenterBean
import com.welrenor.duomiread.mvp.bookshelf.sign.SignDialogNew
import com.welrenor.duomiread.mvp.dialog.FollowWXDialog
import com.welrenor.duomiread.mvp.discovery_new.event.Invite2BookActivity
import com.welrenor.duomiread.mvp.main.MainActivity
import com.welrenor.duomiread.mvp.mine.MineControl
import com.welrenor.duomiread.mvp.mine.MinePresenter
import com.welrenor.duomiread.mvp.mine.editinfo.EditInfoActivity
import com.welrenor.duomiread.mvp.mine.recharge.RechargeActivity
import com.welrenor.duomiread.mvp.mine.vip.VipActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import kotlinx.android.synthetic.main.activity_welfare_center.*
import org.greenrobot.eventbus.EventBus

class WelfareCenterActivity : BaseActivity(), View.OnClickListener {
    /**
     * Stays null until initData assigns it, so getPresenter and every presenter?. call do nothing
     * before then.
     */
    private var presenter: MinePresenter? = null
    /**
     * Holds the nine task buttons. Position n matches imageViewList[n], and showPos uses the same
     * index.
     */
    var textViewList: ArrayList<TextView> = arrayListOf()
    /**
     * showBeanList, minuteList and awardStateList each hold seven views, one per streak step, read
     * by showState at loop indexes 0..6.
     */
    var showBeanList: ArrayList<TextView> = arrayListOf()
    var minuteList: ArrayList<TextView> = arrayListOf()
    var awardStateList: ArrayList<TextView> = arrayListOf()
    /**
     * Index 0 is a TextView built in code and never added to the layout. Indexes 1..6 are
     * tv_line1..tv_line6, so lineList[i] is the line drawn before step i.
     */
    var lineList: ArrayList<TextView> = arrayListOf()
    var imageViewList: ArrayList<ImageView> = arrayListOf()
    var stateList: ArrayList<String> = arrayListOf()//0-未完成，1-可领取，2-已领取

    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    override fun initData() {
        super.initData()
        layout_back.setOnClickListener {
            onBackPressed()
        }
        initView()
        // The MineControl overrides are the only route by which presenter results reach the views.
        presenter = MinePresenter(object : MineControl(this) {
            override fun showWithdrawCode(value: String) {
                // Hides the progress dialog that onClick opens before calling genWithdrawCode.
                dismissProgressDialog()
                FollowWXDialog(this@WelfareCenterActivity, "") {
                    //复制提现码
                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

                    // 将文本内容放到系统剪贴板里。
                    clipboard.setPrimaryClip(ClipData.newPlainText("Label", value))
                    showToast("提现码复制成功")
                }.show()
            }

            override fun showWelfareCenter(bean: WelfareCenterBean) {
                dismissProgressDialog()
                // Each flag equal to "1" hides that row's button and shows its finished icon. Any
                // other value leaves the row unchanged.
                if (bean.isSign == "1") {
                    //连续签到完成
                    showPos(0)
                }
                if (bean.sharedBook == "1") {
                    //分享好书
                    showPos(1)
                }
                if (bean.todayRecharge == "1") {//充值
                    showPos(2)
                }
                // A value of "0" hides row 4. Otherwise row 4 can be marked finished, and tapping
                // it opens Invite2BookActivity with this id.
                if (bean.giftBooksSettingsId == "0") {
                    //图书列表邀请得阅读卡不存在时，隐藏
                    ll_item4.visibility = View.GONE
                } else {
                    //获得作品
                    if (bean.status == "1") {
                        showPos(3)
                    }
                    // This listener replaces the one set through ViewUtils in initView. onClick
                    // has no tv_turn4 branch anyway.
                    tv_turn4.setOnClickListener {
                        Invite2BookActivity.startActivity(this@WelfareCenterActivity, bean.giftBooksSettingsId)
                    }
                }

                // Counts how many of the five tasks at positions 4..8 are finished.
                var isFinishNum = 0
                if (bean.subscrible == "1") {
                    showPos(4)
                    isFinishNum = 1
                }
                if (bean.dataCompletion == "1")
                    // showPos returns Unit, so apply simply runs the increment inside the if. The
                    // count therefore grows only when the flag is "1".
                    showPos(5).apply {
                        isFinishNum++
                    }//资料完善
                if (bean.firstRecharge == "1")
                    showPos(6).apply {
                        isFinishNum++
                    }
                if (bean.bookShelves == "1")
                    showPos(7).apply {
                        isFinishNum++
                    }
                if (bean.freeReadingCards == "1")
                    showPos(8).apply {
                        isFinishNum++
                    }
                // Hides ll_layout3 once at least four of those five are done. For example,
                // dataCompletion, firstRecharge, bookShelves and freeReadingCards at "1" give 4.
                if (isFinishNum >= 4) {
                    ll_layout3.visibility = View.GONE
                }
                // A value of "0" shows the countdown text and hides the claim button. Any other
                // value shows the claim button with prizeNum.
                if (bean.receiveAwards == "0") {
                    //未领取阅读奖励，显示距离下一次领取的时间和下一次领取的书豆
                    tv_get_bean_time.text = "再读${bean.nextMinutes}分钟可领${bean.nextPrizeNum}书豆"
                    tv_get_bean.visibility = View.GONE
                    tv_get_bean_time.visibility = View.VISIBLE
                } else {
                    tv_get_bean.visibility = View.VISIBLE
                    tv_get_bean.text = "领${bean.prizeNum}书豆"
                    tv_get_bean_time.visibility = View.GONE
                }
                // Minutes are shown in minutes, then hours, then days. 0 or less shows "0分", 45
                // shows "45分", and 135 shows "2时15分".
                if (bean?.actualMinutes != null) {
                    if (bean?.actualMinutes!! <= 0) {
                        tv_read_time.text = "0分"
                    } else if (bean?.actualMinutes!! <= 1) {
                        tv_read_time.text = "1分"
                    } else if (bean?.actualMinutes!! < 60) {
                        tv_read_time.text = "${bean?.actualMinutes}分"
                    } else if (bean?.actualMinutes!! < 1440) {
                        tv_read_time.text = "${bean?.actualMinutes!! / 60}时${bean?.actualMinutes!! % 60}分"
                    } else {
                        val day = bean?.actualMinutes!! / 1440
                        // The remainder below a full day gives the hours. For example, 1500 gives
                        // day 1, remainder 60, hour 1, minute 0, shown as "1天1时0分". For 1449 the
                        // remainder is 9, so hour 0 and minute 9.
                        val hour = if (bean?.actualMinutes!! % 1440 < 60) 0 else bean?.actualMinutes!! % 1440 / 60
                        val minute = (bean?.actualMinutes!! % 1440 - 60 * hour)
                        tv_read_time.text = "${day}天${hour}时${minute}分"
                    }
                }else{
                    // A missing value uses an hour-minute format, unlike the "0分" shown for zero
                    // minutes.
                    tv_read_time.text = "0时0分"
                }
                //前finishStep天已领取，从第notFinishStep天起未完成，其余可领取
                stateList.clear()
                // The checks run in order, so "claimed" wins over "incomplete". For example,
                // finishStep 2 and notFinishStep 5 give indexes 0–1 state "2", 2–3 state "1", and
                // 4–6 state "0".
                for (index in 0..6)
                    when {
                        index < bean.finishStep -> {
                            stateList.add("2")
                            showState(index, "2")
                        }
                        index >= (bean.notFinishStep - 1) -> {
                            stateList.add("0")
                            showState(index, "0")
                        }
                        else -> {
                            stateList.add("1")
                            showState(index, "1")
                        }
                    }
                // Reads the sixth entry. The loop above always adds seven entries, so this index
                // exists.
                var date = stateList[5]
                System.out.println(date)
            }

            // Reloads after the toast so the rows and claim button show the new state.
            override fun postSucceed(value: String) {
                showToast("领取成功")
                presenter?.getWelfareCenter()
            }

            override fun getDataFail(value: String) {
            }
        })
        // Both sides are fixed, different literals, so this always runs and hides row 4 after the
        // presenter is created. Only the branch above would hide it again.
        if("com.welrenor.duomiread"!="com.welrenor.jingdianread"){
            ll_item4.visibility=View.GONE
        }

        val tittleBackGround = this.findViewById<LinearLayout>(R.id.readTopMenu)
        // mutate gives this view its own drawable state, so changing alpha does not affect other
        // users of the same background.
        tittleBackGround.background.mutate().alpha = 0
        val mImageView = findViewById<NestedScrollView>(R.id.scrollView)
        // The scroll distance in pixels over which the bar fades from clear to opaque.
        val endOffset = resources.getDimension(R.dimen.sx_dp160)
        mImageView.setOnScrollChangeListener { view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (scrollY <= 0) {
                // At the top only alpha is reset. The title color, line and back icon stay as the
                // middle band left them.
                this.findViewById<LinearLayout>(R.id.readTopMenu).background.mutate().alpha = 0
            } else if (scrollY > 0 && scrollY < endOffset) {//然后将y的偏移量映射到255，这样就实现了渐变，当然也可以自己设置其他数值。
                val percent = scrollY - 0
                // Maps scrollY onto 0..255. For example, with endOffset 320px and scrollY 160, 0.5
                // × 255 rounds to 128.
                val alpha = Math.round(percent / endOffset * 255).toInt()
                findViewById<LinearLayout>(R.id.readTopMenu).background.mutate().alpha = alpha
                findViewById<TextView>(R.id.titlenameTv).setTextColor(
                        resources.getColor(R.color.color_white))
                findViewById<TextView>(R.id.tv_line).visibility = View.GONE
                findViewById<AppCompatImageView>(R.id.image_back).setImageResource(R.drawable.base_back_ic_white)
            } else if (scrollY >= endOffset) {
                // Past endOffset the bar is opaque, with a dark title, dark back icon and visible
                // line.
                findViewById<LinearLayout>(R.id.readTopMenu).background.mutate().alpha = 255
                findViewById<TextView>(R.id.titlenameTv).setTextColor(
                        resources.getColor(R.color.color_2E3138))
                findViewById<AppCompatImageView>(R.id.image_back).setImageResource(R.drawable.base_back_ic)
                findViewById<TextView>(R.id.tv_line).visibility = View.VISIBLE
            }
        }
        // First load. Later loads come from the sign dialog, postSucceed and onRestart.
        presenter?.getWelfareCenter()
    }

    /**
     * position must be 0..6, the size of the four streak lists.
     */
    fun showState(position: Int, state: String) {
        // State "0" changes nothing, so the step keeps whatever background and label it already
        // has.
        when (state) {
            "0" -> {
            }
            "2" -> {
                awardStateList[position].visibility = View.GONE
                showBeanList[position].background = resources.getDrawable(R.drawable.welfare_center_item_finish)
                minuteList[position].background = resources.getDrawable(R.drawable.welfare_center_item_finish1)
                lineList[position].setBackgroundColor(Color.parseColor("#D5BA7E"))
            }
            else -> {
                // Covers "1" and any other value other than "0" or "2": the label is shown and the
                // claimable backgrounds are used.
                awardStateList[position].visibility = View.VISIBLE
                showBeanList[position].background = resources.getDrawable(R.drawable.welfare_center_item_enable)
                minuteList[position].background = resources.getDrawable(R.drawable.welfare_center_item_enable1)
                lineList[position].setBackgroundColor(Color.parseColor("#D5BA7E"))
            }
        }
    }

    /**
     * position 0..8 selects a task row. Hiding the button also removes its tap target.
     */
    fun showPos(position: Int) {
        textViewList[position].visibility = View.GONE
        imageViewList[position].visibility = View.VISIBLE
    }

    override fun onClick(v: View?) {
        // Every tap, including the claim button, goes to login first when no account is signed in.
        if (!AccountHelper.isLogin()) {
            nextActivity(LoginActivity::class.java)
            return
        }
        when (v) {
            tv_turn1 -> {
                //首先签到
                val signDialog = SignDialogNew(
                        this
                ) {
                    // Posts an event with code 0 on the shared EventBus, then reloads this screen
                    // after signing.
                    EventBus.getDefault().post(BaseEventBean(0))
                    presenter?.getWelfareCenter()
                    //重新请求数据
                }
                signDialog.show()
            }
            tv_turn2 -> {//分享好书
                // Starts MainActivity before posting GOTOBOOKSTORE. The tv_turn8 branch posts
                // first and then navigates.
                nextActivity(MainActivity::class.java)
                EventBus.getDefault().post(CommonConstants.GOTOBOOKSTORE)
            }
            tv_turn3 -> {//充值
                nextActivity(RechargeActivity::class.java)
            }
            tv_turn5 -> {//提现码
                // The dialog stays up until showWithdrawCode dismisses it.
                showProgressDialog("")
                presenter?.genWithdrawCode()
            }
            tv_turn6 -> {//完善信息
                nextActivity(EditInfoActivity::class.java)
            }
            tv_turn7 -> {//充值
                nextActivity(RechargeActivity::class.java)
            }
            tv_turn8 -> {
                EventBus.getDefault().post(CommonConstants.GOTOBOOKSTORE)
                nextActivity(MainActivity::class.java)
            }
            tv_turn9 -> {//去开通VIP
                nextActivity(VipActivity::class.java)
            }
            tv_get_bean -> {
                presenter?.getUserReadBookBeans()
            }
        }
    }

    /**
     * Must run before any presenter callback, because showPos and showState index into these
     * lists. The insertion order defines the positions.
     */
    private fun initView() {
        textViewList.add(tv_turn1)
        textViewList.add(tv_turn2)
        textViewList.add(tv_turn3)
        textViewList.add(tv_turn4)
        textViewList.add(tv_turn5)
        textViewList.add(tv_turn6)
        textViewList.add(tv_turn7)
        textViewList.add(tv_turn8)
        textViewList.add(tv_turn9)

        imageViewList.add(iv_finish1)
        imageViewList.add(iv_finish2)
        imageViewList.add(iv_finish3)
        imageViewList.add(iv_finish4)
        imageViewList.add(iv_finish5)
        imageViewList.add(iv_finish6)
        imageViewList.add(iv_finish7)
        imageViewList.add(iv_finish8)
        imageViewList.add(iv_finish9)

        showBeanList.add(tv_show_bean_count1)
        showBeanList.add(tv_show_bean_count2)
        showBeanList.add(tv_show_bean_count3)
        showBeanList.add(tv_show_bean_count4)
        showBeanList.add(tv_show_bean_count5)
        showBeanList.add(tv_show_bean_count6)
        showBeanList.add(tv_show_bean_count7)

        minuteList.add(tv_minute1)
        minuteList.add(tv_minute2)
        minuteList.add(tv_minute3)
        minuteList.add(tv_minute4)
        minuteList.add(tv_minute5)
        minuteList.add(tv_minute6)
        minuteList.add(tv_minute7)

        awardStateList.add(tv_show_awards1)
        awardStateList.add(tv_show_awards2)
        awardStateList.add(tv_show_awards3)
        awardStateList.add(tv_show_awards4)
        awardStateList.add(tv_show_awards5)
        awardStateList.add(tv_show_awards6)
        awardStateList.add(tv_show_awards7)

        // Added first so that tv_line1 lands at index 1.
        lineList.add(TextView(this))
        lineList.add(tv_line1)
        lineList.add(tv_line2)
        lineList.add(tv_line3)
        lineList.add(tv_line4)
        lineList.add(tv_line5)
        lineList.add(tv_line6)


        // onClick tells these views apart by identity, so a view not listed here is not handled
        // there.
        ViewUtils.setOnClickListeners(this, tv_turn1, tv_turn2, tv_turn3, tv_turn4, tv_turn5, tv_turn6,
                tv_turn7, tv_turn8, tv_turn9, tv_get_bean)
    }

    /**
     * Called when the activity comes back after being stopped, for example after recharge or edit
     * screens, so the data is fetched again.
     */
    override fun onRestart() {
        super.onRestart()
        presenter?.getWelfareCenter()
    }

    override fun setViewId(): Int {
        return R.layout.activity_welfare_center
    }
}
