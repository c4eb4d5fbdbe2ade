/*
 * Shows the user's four-day check-in progress in a bottom dialog and lets them claim today's
 * reward. onCreate binds seven reward slots and starts getSignGrade. That response fills the slots
 * and sets isSign, which decides what the main button does: claim through signPrize, or post an
 * event and close. A successful claim reloads the progress, shows a reward dialog that closes
 * after three seconds, and calls the success callback. Both requests are kept as Disposables and
 * cancelled in dismiss.
 */
package com.welrenor.duomiread.mvp.bookshelf.sign

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zennorex.appbase.base.BaseActivity
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.SignBean
import com.welrenor.duomiread.model.bean.SignResultBean
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookshelfApi
import com.welrenor.duomiread.model.remote.exception.ApiException
import com.welrenor.duomiread.mvp.dialog.SignPriceDialog
import com.welrenor.duomiread.mvp.dialog.SignRuleDialog
import com.welrenor.duomiread.mvp.mine.welfare.WelfareCenterActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

/**
 * 新签到dialog
 */
class SignDialogNew(private var activity: Activity,private var success: () -> Unit) : AlertDialog(activity, R.style.bottom_dialog){
    /**
     * Pending claim request; replaced on each claim, which the signing flag limits to one at a
     * time, and cancelled in dismiss.
     */
    private var disposeable: Disposable? = null

    /**
     * Pending progress request; the previous one is disposed before each new call, so only the
     * newest response updates the views.
     */
    private var gradeDisposable: Disposable? = null
    //未签到icon id
    private val mUnSignBg = intArrayOf(R.drawable.sign_bean,R.drawable.sign_voucher,R.drawable.sign_price_type3,
            R.drawable.sign_price_type4,R.drawable.sign_free_card,R.drawable.sign_price_type6,R.drawable.sign_corn)

    //已签到icon id
    private val mSigndBg = intArrayOf(R.drawable.signd_bean,R.drawable.signd_voucher,R.drawable.sign_price_type3,
            R.drawable.sign_price_type4,R.drawable.signd_free_card,R.drawable.sign_price_type6,R.drawable.signd_corn)

    /**
     * Set to true only when the server reports today as signed; nothing in this dialog sets it
     * back to false.
     */
    private var isSign = false

    /**
     * Blocks repeated taps while a claim is in flight; cleared on success, error or completion.
     */
    private var signing = false

    /**
     * Seven count labels in layout order: slots 2d and 2d+1 show the awards of day d for d = 0..2,
     * and slot 6 belongs to the fourth day.
     */
    var  textViewList: ArrayList<TextView> = ArrayList();
    /**
     * Icons matching textViewList index for index; showSignReword always updates both lists at the
     * same position.
     */
    var  imageViewList: ArrayList<ImageView> = ArrayList();

    /**
     * Both view lists are filled before initData, so they are complete before any response reaches
     * showSignReword.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sign_dialog_new)
        textViewList.add(findViewById(R.id.tv_sign1) as TextView)
        textViewList.add(findViewById(R.id.tv_sign2) as TextView)
        textViewList.add(findViewById(R.id.tv_sign3) as TextView)
        textViewList.add(findViewById(R.id.tv_sign4) as TextView)
        textViewList.add(findViewById(R.id.tv_sign5) as TextView)
        textViewList.add(findViewById(R.id.tv_sign6) as TextView)
        textViewList.add(findViewById(R.id.tv_sign7) as TextView)
        imageViewList.add(findViewById(R.id.iv_sign1) as ImageView)
        imageViewList.add(findViewById(R.id.iv_sign2) as ImageView)
        imageViewList.add(findViewById(R.id.iv_sign3) as ImageView)
        imageViewList.add(findViewById(R.id.iv_sign4) as ImageView)
        imageViewList.add(findViewById(R.id.iv_sign5) as ImageView)
        imageViewList.add(findViewById(R.id.iv_sign6) as ImageView)
        imageViewList.add(findViewById(R.id.iv_sign7) as ImageView)
        initData()

        // Assigning flags replaces every paint flag, which clears anti-aliasing; the next line
        // turns it back on.
        findViewById<TextView>(R.id.tv_sign_rule).paint.flags = Paint.UNDERLINE_TEXT_FLAG//文字下划线
        findViewById<TextView>(R.id.tv_sign_rule).paint.isAntiAlias = true

        //关闭
        findViewById<ImageView>(R.id.closeIv).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tv_sign_rule).setOnClickListener {
            SignRuleDialog(activity).show()
        }

        // The main button has two roles: once today is signed it leaves for the bookstore,
        // otherwise it claims the reward.
        findViewById<TextView>(R.id.tv_sign).setOnClickListener {
            if(isSign){
                // Posts GOTOBOOKSTORE on the default EventBus for subscribers outside this dialog
                // to handle before the dialog closes.
                EventBus.getDefault().post(CommonConstants.GOTOBOOKSTORE)
                dismiss()
            }else{
                signPrize()
            }
        }

        // Opens the welfare center on top of the host activity without closing this dialog.
        findViewById<ImageView>(R.id.iv_goto_welfare).setOnClickListener{
            activity.startActivity(Intent(activity,WelfareCenterActivity::class.java))
        }

    }

    fun initData(){
        getSignGrade()
    }

    /**
     * Called from initData and again after each successful claim; observeOn delivers results on
     * the main thread, so the views can be changed directly.
     */
    private fun getSignGrade() {
        gradeDisposable?.dispose()
        gradeDisposable = RetrofitUtil
                .getInstance()
                .getProxy<BookshelfApi>(BookshelfApi::class.java)
                .signGrade
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<SignBean>() {
                    // Expects signInfo to be non-null with at least four entries, and each of the
                    // first three toDaysAward lists to have at least one item; the !! and index
                    // operations throw otherwise.
                    override fun onNext(value: SignBean) {
                        findViewById<TextView>(R.id.tv_sign_day).text = value.signdays.toString()
                        //7天签到状态设置
                        if(value.signInfo!![0].isSign == 1){//已签到
                            findViewById<ImageView>(R.id.iv_had_sign1).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_sign_day1).background = activity.resources.getDrawable(R.drawable.signd_item_bg)
                            // Day 0 fills slots 0 and 1. The first award always goes to slot 0,
                            // and with a single award slot 1 receives null and is hidden.
                            showSignReword(true,0,value.signInfo!![0].toDaysAward!![0])
                            if(value.signInfo!![0].toDaysAward?.size == 1){
                                showSignReword(true,1,null)
                            }else{
                                showSignReword(true,1,value.signInfo!![0].toDaysAward!![1])
                            }

                        }else{ //未签到
                            showSignReword(false,0,value.signInfo!![0].toDaysAward!![0])
                            if(value.signInfo!![0].toDaysAward?.size == 1){
                                showSignReword(false,1,null)
                            }else{
                                showSignReword(false,1,value.signInfo!![0].toDaysAward!![1])
                            }

                        }

                        if(value.signInfo!![1].isSign == 1){//已签到
                            findViewById<ImageView>(R.id.iv_had_sign2).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_sign_day2).background = activity.resources.getDrawable(R.drawable.signd_item_bg)
                            // Day 1 uses slots 2 and 3 with the same rule for a one-award day.
                            showSignReword(true,2,value.signInfo!![1].toDaysAward!![0])
                            if(value.signInfo!![1].toDaysAward?.size == 1){
                                showSignReword(true,3,null)
                            }else{
                                showSignReword(true,3,value.signInfo!![1].toDaysAward!![1])
                            }

                        }else{ //未签到
                            showSignReword(false,2,value.signInfo!![1].toDaysAward!![0])
                            if(value.signInfo!![1].toDaysAward?.size == 1){
                                showSignReword(false,3,null)
                            }else{
                                showSignReword(false,3,value.signInfo!![1].toDaysAward!![1])
                            }

                        }

                        if(value.signInfo!![2].isSign == 1){//已签到
                            findViewById<ImageView>(R.id.iv_had_sign3).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_sign_day3).background = activity.resources.getDrawable(R.drawable.signd_item_bg)
                            // Day 2 uses slots 4 and 5 with the same rule.
                            showSignReword(true,4,value.signInfo!![2].toDaysAward!![0])
                            if(value.signInfo!![2].toDaysAward?.size == 1){
                                showSignReword(true,5,null)
                            }else{
                                showSignReword(true,5,value.signInfo!![2].toDaysAward!![1])
                            }

                        }else{ //未签到
                            showSignReword(false,4,value.signInfo!![2].toDaysAward!![0])
                            if(value.signInfo!![2].toDaysAward?.size == 1){
                                showSignReword(false,5,null)
                            }else{
                                showSignReword(false,5,value.signInfo!![2].toDaysAward!![1])
                            }
                        }

                        // The fourth day writes no award counts; once signed it only greys label 6
                        // and swaps its icon for sign_gift.
                        if(value.signInfo!![3].isSign == 1){//已签到
                            findViewById<ImageView>(R.id.iv_had_sign4).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_sign_day4).background = activity.resources.getDrawable(R.drawable.signd_item_bg)
                            findViewById<TextView>(R.id.tv_sign7).setTextColor(Color.parseColor("#DADBDD"))
                            findViewById<ImageView>(R.id.iv_sign7).setBackgroundResource(R.drawable.sign_gift)
                        }

                        //签到
                        if(value.isSign == 1){
                            // Enables the go-to-bookstore branch of the main button.
                            isSign = true
                            findViewById<TextView>(R.id.tv_sign).text = "今日已签到，去阅读"
                            // The modulo wraps the four entries: signdays 5 gives 5 % 4 = 1, so
                            // the tip lists signInfo[1]'s awards, and signdays 4 goes back to
                            // signInfo[0].
                            findViewById<TextView>(R.id.tv_sign_record).text = "明日继续,${getSignTip(value.signInfo!![(value.signdays)%4].toDaysAward)}"
                        }else{
                            findViewById<TextView>(R.id.tv_sign_record).text = "今日${getSignTip(value.signInfo!![(value.signdays)%4].toDaysAward)}"
                        }
                    }


                    // The host must be a BaseActivity or the cast throws; an ApiException shows
                    // its own message, any other error shows a generic timeout text.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        if (e is ApiException) {
                            (activity as BaseActivity).showToast(e.msg)
                        } else {
                            (activity as BaseActivity).showToast("服务超时，请重试")
                        }
                    }

                    // Nothing to do here because all view updates happen in onNext.
                    override fun onComplete() {
                    }

                })
    }

    //显示连续签到奖励
    private fun showSignReword(isSign:Boolean,pos:Int,daysAward:SignBean.SignDayInfo.DaysAward?){
        // A null award hides both views at this position, and nothing in this class makes them
        // visible again.
        if(daysAward != null){
            textViewList[pos].text = "X"+daysAward.prizeNum
            if(isSign){
                // Only signed slots get the grey text; unsigned slots keep the layout's color.
                textViewList[pos].setTextColor(Color.parseColor("#DADBDD"))
                // prizeType 1..7 maps to array index 0..6, so type 5 picks index 4. A type outside
                // 1..7 throws. Types 3, 4 and 6 use the same drawable in both arrays.
                imageViewList[pos].setBackgroundResource(mSigndBg[daysAward.prizeType-1])
            }else{
                imageViewList[pos].setBackgroundResource(mUnSignBg[daysAward.prizeType-1])
            }
        }else{
            textViewList[pos].visibility = View.GONE
            imageViewList[pos].visibility = View.GONE
        }
    }

    //签到奖励提示文字
    private fun getSignTip(bean:List<SignBean.SignDayInfo.DaysAward>?):String{
        // Builds "可领取" followed by "count+unit+" for each award, then drops the last "+". Awards
        // of type 1 with 10 and type 2 with 3 give "可领取10书豆+3书券". Unknown types are skipped, an
        // empty list yields just "可领取", and a null list throws.
        val buffer = StringBuffer()
        buffer.append("可领取")
        for (daysAward in bean!!) {
            var type = daysAward?.prizeType
            when (type) {
                1 -> buffer.append(daysAward.prizeNum.toString() + "书豆+")
                2 -> buffer.append(daysAward.prizeNum.toString() + "书券+")
                3 -> buffer.append(daysAward.prizeNum.toString() + "书券碎片+")
                4 -> buffer.append(daysAward.prizeNum.toString() + "活跃度+")
                5 -> buffer.append(daysAward.prizeNum.toString() + "畅读卡+")
                6 -> buffer.append(daysAward.prizeNum.toString() + "经验+")
                7 -> buffer.append(daysAward.prizeNum.toString() + "书币+")
            }
        }
        if (buffer.endsWith("+")) buffer.deleteCharAt(buffer.lastIndex)
        return buffer.toString()
    }

    /**
     * Called only while isSign is false; the signing flag keeps a second tap from sending another
     * claim.
     */
    private fun signPrize() {
        if(signing) return
        signing = true
        disposeable = RetrofitUtil
                .getInstance()
                .getProxy<BookshelfApi>(BookshelfApi::class.java)
                .signPrize()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<SignResultBean>>() {
                    override fun onNext(value: List<SignResultBean>) {
                        // Reloading the progress greys the claimed day, sets isSign and switches
                        // the button text.
                        getSignGrade()
                        val dialog = SignPriceDialog(activity, value)
                        dialog.show()
                        // Handler() binds to the current looper, which is the main thread because
                        // of observeOn; after 3000 ms it closes the reward dialog if the user has
                        // not already done so.
                        Handler().postDelayed({
                            if (dialog.isShowing) {
                                dialog.dismiss()
                            }
                        },3000)

                        // The success callback runs after the reward dialog is shown, and only
                        // then is signing cleared.
                        success()
                        signing = false
                    }

                    // Clearing the flag before the toast lets the user tap again to retry.
                    override fun onError(e: Throwable) {
                        signing = false
                        e.printStackTrace()
                        if (e is ApiException) {
                            (activity as BaseActivity).showToast(e.msg)
                        } else {
                            (activity as BaseActivity).showToast("服务超时，请重试")
                        }
                    }

                    // Also clears the flag when the stream completes without an onNext.
                    override fun onComplete() {
                        signing = false
                    }

                })
    }

    /**
     * The dialog is hidden first, then both requests are cancelled so no later callback touches
     * its views.
     */
    override fun dismiss() {
        super.dismiss()
        disposeable?.dispose()
        gradeDisposable?.dispose()
    }

}
