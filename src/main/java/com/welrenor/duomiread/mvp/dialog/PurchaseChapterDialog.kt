/*
 * Bottom-anchored dialog that lets the reader pay for a run of upcoming locked chapters in one
 * request. onCreate fills the header from the BatchUnlockInfoBean, wires four discount-tier
 * buttons and a typed-count field, and preselects the first tier when it fits. Every choice goes
 * through setSelect for highlighting and showStart2End, which stores the count in lockNum, prices
 * it after vouchers and discount, and sets stateEnough. The pay button then opens recharge or
 * calls batchUnlock, whose reply closes the dialog and, on success, runs the listener.
 */
package com.welrenor.duomiread.mvp.dialog

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.utils.KeyboardUtils
import com.zennorex.appbase.utils.ToastTools
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.BatchUnlockInfoBean
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookstoreApi
import com.welrenor.duomiread.mvp.mine.recharge.RechargeActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.bookdetail_buy_dialog_layout_new.*

class PurchaseChapterDialog(
        private val activity: Activity,
        private var unlockInfoBean: BatchUnlockInfoBean?,
        private val bookName: String,
        private val imgUrl: String,
        private val listener: () -> Unit
) : AlertDialog(activity, R.style.bottom_dialog) {
    // Per-chapter price, taken from the first locked chapter's payMoney and applied to every
    // chapter in the run.
    private var chapterPrice: Double = 0.0
    // Handle of the pending unlock request, disposed in dismiss.
    private var disposeable: Disposable? = null
    // Number of chapters currently chosen; 0 until a selection is made, and lockNum - 1 indexes
    // the last chapter of the run in titleInfo.
    private var lockNum = 0
    // Indexes 0–3 are the tier buttons; index 4 is a TextView outside the layout, so setSelect(4)
    // for the typed count has an entry to toggle.
    private val textViewList = ArrayList<TextView>()
    private val discountViewList = ArrayList<TextView>()
    // Index into textViewList of the highlighted option; starting at 2 means the first
    // setSelect(0) clears tv_3 and highlights tv_1.
    private var checkPos = 2
    // False when the computed price exceeds coinNum, which turns the pay button into a recharge
    // link.
    private var stateEnough = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bookdetail_buy_dialog_layout_new)
        val dm = activity.windowManager.defaultDisplay //为获取屏幕宽、高
        val params = window!!.attributes //获取对话框当前的参数值
        params.width = dm.width
        params.gravity = Gravity.BOTTOM
        window!!.attributes = params
        // AlertDialog can carry this flag, which keeps the soft keyboard from edit_chapter;
        // clearing it lets the reader type a count.
        window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        // Number of locked chapters available; a missing titleInfo aborts with
        // NullPointerException before any view is filled.
        val maxChapter = unlockInfoBean?.titleInfo?.size ?: throw  NullPointerException()
        // Clamp the typed chapter count to the range 2..maxChapter (maxChapter alone when fewer than 2 remain)
        edit_chapter.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // Rewriting the text fires this watcher again, but the new value lies in range so
                // it stops there; with maxChapter 30, typing 45 becomes "30" with the cursor after
                // it.
                val diff = s.toString().length
                if (diff > 0) {
                    if (s.toString().toInt() < minOf(2, maxChapter)) {
                        edit_chapter.setText("2")
                        edit_chapter.setSelection(1)
                    }
                }
                if (s.toString().length > 0) {
                    if (s.toString().toInt() > maxChapter) {
                        edit_chapter.setText(maxChapter.toString())
                        edit_chapter.setSelection(maxChapter.toString().length)
                    }
                }
            }
        });

        tv_balance.text = "余额：${unlockInfoBean?.coinNum}书币+${unlockInfoBean?.bookVoucher}书券"
        tv_start_chapter.text = "第${unlockInfoBean?.titleInfo!![0]!!.sectionNum}章：${unlockInfoBean?.titleInfo!![0]!!.titleName}"
        typeTv.text = "购买后续${unlockInfoBean?.titleInfo?.size ?: throw NullPointerException()}章节"
        tv_bookName.text = bookName
        ImageLoadUtils.loadImage(context, imgUrl, coveIv)
        this.chapterPrice = unlockInfoBean?.titleInfo?.get(0)?.payMoney
                ?: throw NullPointerException()
        textViewList.add(tv_1)
        textViewList.add(tv_2)
        textViewList.add(tv_3)
        textViewList.add(tv_4)
        textViewList.add(TextView(activity))
        discountViewList.add(tv_discount1)
        discountViewList.add(tv_discount2)
        discountViewList.add(tv_discount3)
        discountViewList.add(tv_discount4)
        // Each unlockDiscount entry fills the tier button and badge at the same index; a zero
        // discount hides the badge, and a tier needing more chapters than remain hides both.
        for (i in 0 until (unlockInfoBean?.unlockDiscount?.size ?: throw NullPointerException())) {
            val textView = textViewList[i]
            textView.text = "${unlockInfoBean?.unlockDiscount!![i]!!.chapterNum}章"
            if (unlockInfoBean?.unlockDiscount!![i]!!.discount == 0.0) {
                discountViewList[i].visibility = View.GONE

            } else {
                val tv = discountViewList[i]
                tv.text = "${unlockInfoBean?.unlockDiscount!![i]!!.discount}折"
            }
            if (unlockInfoBean?.unlockDiscount!![i]!!.chapterNum!! > unlockInfoBean?.titleInfo?.size!!) {
                textViewList[i].visibility = View.GONE
                discountViewList[i].visibility = View.GONE
            }
        }
        // Each tier button highlights its index and applies that tier's chapter count.
        tv_1.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                setSelect(0)
                showStart2End(unlockInfoBean
                        ?.unlockDiscount?.get(0)?.chapterNum ?: throw NullPointerException())
            }
        })
        tv_2.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                setSelect(1)
                showStart2End(unlockInfoBean
                        ?.unlockDiscount?.get(1)?.chapterNum ?: throw NullPointerException())
            }
        })
        tv_3.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                setSelect(2)
                showStart2End(unlockInfoBean
                        ?.unlockDiscount?.get(2)?.chapterNum ?: throw NullPointerException())
            }
        })
        tv_4.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                setSelect(3)
                showStart2End(unlockInfoBean
                        ?.unlockDiscount?.get(3)?.chapterNum ?: throw NullPointerException())
            }
        })
        // Out-of-range input is rewritten and the click is repeated, so the corrected count is
        // what gets applied; empty text becomes "2" and the second pass prices two chapters.
        tv_5.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                if (edit_chapter.text.toString().length > 0 && edit_chapter.text.toString().toInt() >= minOf(2, maxChapter)) {
                    if (edit_chapter.text.toString().toInt() > maxChapter) {
                        (activity as BaseActivity).showToast("已自动帮您输入最大章节数")
                        edit_chapter.setText(maxChapter.toString())
                        tv_5.callOnClick()
                        return
                    }
                    showStart2End(edit_chapter.text.toString().toInt())
                    // The highlighted background marks the typed count as the active option;
                    // setSelect restores it when another option is picked.
                    edit_chapter.setBackgroundResource(R.drawable.yj_mainc_7_t)
                    setSelect(4)

                } else {
                    (activity as BaseActivity).showToast("请输入大于1的章节数")
                    edit_chapter.setText("2")
                    tv_5.callOnClick()
                }
            }
        })
        // The first tier is preselected only when its count does not exceed the remaining
        // chapters, so otherwise nothing is priced until the reader chooses.
        if (unlockInfoBean?.unlockDiscount!![0]!!.chapterNum!! <= unlockInfoBean?.titleInfo?.size!!)
            tv_1.callOnClick()
        downIv.setOnClickListener {
            dismiss()
        }
        zfTv.setOnClickListener {
            if (!stateEnough){
                (activity as BaseActivity).nextActivity(RechargeActivity::class.java)
            }else{
                // The request names the first locked chapter and the lockNum-th one by sectionNum;
                // with lockNum 5, EndChapterId comes from titleInfo[4].
                if (lockNum != 0){
                    val hashMap = hashMapOf<String,String>()
                    hashMap["NovelId"] = unlockInfoBean?.titleInfo?.get(0)?.novelId?:throw NullPointerException()
                    hashMap["StartChapterId"] = unlockInfoBean?.titleInfo!![0]!!.sectionNum!!
                    hashMap["EndChapterId"] = unlockInfoBean?.titleInfo!![lockNum - 1]!!.sectionNum!!
                    hashMap["UnlockTotal"] = "$lockNum"
                    batchUnlock(hashMap)
                }else{
                    (activity as BaseActivity).showToast("请输入章节数")
                }
            }
        }
    }

    // Updates the end-chapter label, price texts and pay-button state for a run of chapterNum
    // chapters starting at the first locked one.
    private fun showStart2End(chapterNum: Int?) {
        if (chapterNum == null) throw NullPointerException()
        lockNum = chapterNum
        tv_end_chapter.text = "第${unlockInfoBean?.titleInfo!![chapterNum - 1]!!.sectionNum}章：${unlockInfoBean?.titleInfo!![chapterNum - 1]!!.titleName}"
        val price: Int
        // The voucher tip is hidden when the reader holds no vouchers.
        if (unlockInfoBean?.bookVoucher!! == 0){
            tv_pay_tip4.visibility = View.GONE
        }
        // When vouchers cover the whole run the price is 0 and the full coin price is shown struck
        // through.
        if (chapterNum <= (unlockInfoBean?.bookVoucher ?: throw NullPointerException())) {
            tv_pay_tip1.text = "0书币"
            tv_pay_tip2.text = "需支付: 0书币"
            tv_pay_tip3.run {
                paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            }
            tv_pay_tip3.text = "${chapterNum * chapterPrice}书币"
            tv_pay_tip4.text = "(可用${chapterNum}书券抵扣${chapterNum}章)"
            price = 0
        } else {
            var discount: Double = 0.0

            // The tier applied is the last one in list order whose chapterNum is at most the
            // chosen count.
            unlockInfoBean?.unlockDiscount?.also {
                for (bean in it) {
                    if (chapterNum >= (bean?.chapterNum ?: throw NullPointerException())) {
                        discount = bean?.discount ?: throw NullPointerException()
                    }
                }
            }
            // A zero discount means no tier applies; 10 keeps the full price in the division
            // below.
            if (discount == 0.0) {
                discount = 10.0
            }
            println("discount$discount")
            val numErr = chapterNum - (unlockInfoBean?.bookVoucher
                    ?: throw NullPointerException())
            // Vouchers cover bookVoucher chapters and the rest pay the discounted per-chapter
            // price, truncated to whole coins; price 10.0, discount 8.0, 30 chapters and 5
            // vouchers give 8 * 25 = 200.
            price = (chapterPrice * discount / 10).toInt() * numErr
            tv_pay_tip1.text = "${price}书币"
            tv_pay_tip2.text = "需支付: ${price}书币"
            tv_pay_tip3.run {
                paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            }
            tv_pay_tip3.text = "${chapterNum * chapterPrice.toInt()}书币"
            tv_pay_tip4.text = "(可用${unlockInfoBean?.bookVoucher ?: throw NullPointerException()}书券抵扣${unlockInfoBean?.bookVoucher ?: throw NullPointerException()}章)"
        }
        // Compares the cost against the coin balance only; vouchers are already deducted above.
        if (price > unlockInfoBean?.coinNum!!){
            zfTv.text = "充值解锁"
            stateEnough = false
        }else{
            zfTv.text = "立即解锁"
            stateEnough = true
        }
    }

    // Hides the keyboard and drops focus on every call, even when the option is already
    // highlighted.
    private fun setSelect(pos: Int) {
        KeyboardUtils.hideSoftInput(activity,edit_chapter)
        edit_chapter.clearFocus()
        if (pos == this.checkPos) return
        // Leaving the typed-count option restores the edit field's plain background.
        if (checkPos == 4){
            edit_chapter.setBackgroundResource(R.drawable.yj_dadbdd_7_t)
        }
        textViewList[this.checkPos].isSelected = false
        textViewList[pos].isSelected = true
        checkPos = pos
    }

    // Sends the unlock on the io scheduler and handles the reply on the main thread behind a
    // progress dialog.
    private fun batchUnlock(map: HashMap<String, String>) {
        (activity as BaseActivity).showProgressDialog("")
        disposeable = RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java)
                .batchUnlock(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onComplete() {

                    }

                    // Success closes the dialog before notifying the caller through listener.
                    override fun onNext(t: String) {
                        this@PurchaseChapterDialog.dismiss()
                        activity.dismissProgressDialog()
                        ToastTools.showToast("购买成功")
                        listener.invoke()
                    }

                    // Failure also closes the dialog, so the reader must reopen it to retry.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        this@PurchaseChapterDialog.dismiss()
                        activity.dismissProgressDialog()
                        ToastTools.showToast("购买失败，请重试")
                    }
                })

    }

    // Disposing the pending request on close keeps its callbacks from arriving after the dialog is
    // gone.
    override fun dismiss() {
        super.dismiss()
        disposeable?.dispose()
    }
}
