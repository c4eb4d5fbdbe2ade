/*
 * Takes the results of the book store requests made through BookStoreControl and writes them into
 * the views of a BookDetailTopActivity, looking each view up by id. It also stores the results on
 * activity fields such as detailBean, mCollBookBean, mBean, unlockInfoBean and url, which later
 * callbacks and click listeners read back. showNoveDetail must run before addShelvesSuccess,
 * showDownloadUrl and showDiscountInfo act on real data, because those read the collected book or
 * the detail bean that it stores. showSimilarPopular and its failure callback each schedule the
 * guess-you-like request one second later. A report dialog with six fixed reasons sends the chosen
 * index through novelReport.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.app.AlertDialog
import android.content.Intent
import android.os.Handler
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.arialyy.aria.core.Aria
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.mvp.MvpView
import com.zennorex.appbase.utils.ToastTools
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.constants.INTENTS
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.BatchUnlockInfoBean
import com.welrenor.duomiread.model.bean.DownloadBean
import com.welrenor.duomiread.model.bean.GuestLikeBean
import com.welrenor.duomiread.model.bean.NovelDetailBean
import com.welrenor.duomiread.model.bean.SimiPopuBean
import com.welrenor.duomiread.model.local.BookRepository
import com.welrenor.duomiread.model.local.DownloadRepository
import com.welrenor.duomiread.mvp.bookstore.BookStoreControl
import com.welrenor.duomiread.mvp.dialog.PurchaseChapterDialog
import com.welrenor.duomiread.mvp.mine.download.DownloadActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.widget.BookView
import com.welrenor.duomiread.widget.ExpandableTextView
import com.welrenor.duomiread.widget.ObserverButton

import java.text.SimpleDateFormat

import me.zhanghai.android.materialratingbar.MaterialRatingBar

/**
 * The view is handed to BookStoreControl; the activity is kept so each callback can find views and
 * fill its shared fields.
 */
class BookDetailTopActivityPresenter(private val activity: BookDetailTopActivity, view: MvpView) : BookStoreControl(view) {
    override fun showShareUrl(url: String) {
        // Stored before the dialog opens so that the QQ, WX and Copy callbacks can read
        // activity.url when tapped; the first callback does nothing.
        activity.url = url
        activity.dialogHelper?.showShareDialog(true,
                {},
                { activity.shareUrl("QQ") },
                { activity.shareUrl("WX") },
                { activity.shareUrl("Copy") })
    }

    override fun showNoveDetail(bean: NovelDetailBean?) {
        // The download button is reset on every call, while the shelf button changes only when
        // isShelves is non-null.
        activity.detailBean = bean
        activity.findViewById<AppCompatTextView>(R.id.downloadTv).setText("下载")
        activity.findViewById<AppCompatTextView>(R.id.downloadTv).setEnabled(true)
        bean?.let {
            if (bean.isShelves != null) {
                if (bean.isShelves) {
                    activity.findViewById<AppCompatTextView>(R.id.addTv).setText("已加入书架")
                    activity.findViewById<AppCompatTextView>(R.id.addTv).setEnabled(false)
                } else {
                    activity.findViewById<AppCompatTextView>(R.id.addTv).setText("加入书架")
                    activity.findViewById<AppCompatTextView>(R.id.addTv).setEnabled(true)
                }
            }

        }
        when {
            (bean?.sexTypeId == 3) -> {
                // sexTypeId 3 hides the label and 4 shows the female label; any other value,
                // including a null bean, shows the male label.
                activity.findViewById<TextView>(R.id.sexTv).visibility = View.GONE
            }
            bean?.sexTypeId == 4 ->
                activity.findViewById<TextView>(R.id.sexTv).setText("女生")
            else ->
                activity.findViewById<TextView>(R.id.sexTv).setText("男生")
        }
        when {
            (bean?.sexTypeId == 5) -> {
                // Type 5 turns the boy toolbar on and 4 turns it off; every other value leaves the
                // toolbar as it was.
                activity.showBoyToolBar(true)
            }
            bean?.sexTypeId == 4 ->
                activity.showBoyToolBar(false)
        }

        activity.findViewById<BookView>(R.id.book).setNovalId(bean?.novelId)
        ImageLoadUtils.loadImage(activity.getContext(), bean?.imgUrl, activity.findViewById<ImageView>(R.id.iv_book_cover))
        ImageLoadUtils.loadImage(activity.getContext(), bean?.imgUrl, activity.findViewById<ImageView>(R.id.imgContentIv))
        activity.findViewById<TextView>(R.id.titlenameTv).setText(bean?.novelName)
        activity.findViewById<TextView>(R.id.nameTv).setText(bean?.novelName)
        activity.findViewById<TextView>(R.id.authTv).setText(bean?.author)


        // The grade is halved for the rating bar, so a grade of 8 gives 4 stars; a null grade
        // gives 0.
        activity.findViewById<MaterialRatingBar>(R.id.starRb).rating = if (bean?.grade != null) bean.grade.toFloat() / 2 else 0f
        activity.findViewById<TextView>(R.id.gradeTv).setText(bean?.grade.toString() + "分")
        activity.findViewById<TextView>(R.id.categoryTv).setText(bean?.typeName)
        activity.findViewById<TextView>(R.id.readingTv).setText(bean?.person + "人在读")

        // Both header images load only when typeImgUrl is set, with bookdetail_top as the
        // placeholder.
        if (bean?.typeImgUrl != null) {
            ImageLoadUtils.loadImageWithPlace(activity, bean?.typeImgUrl, activity.findViewById<AppCompatImageView>(R.id.detTopIv), R.mipmap.bookdetail_top)
            ImageLoadUtils.loadImageWithPlace(activity, bean?.typeImgUrl, activity.findViewById<AppCompatImageView>(R.id.toolbarImg), R.mipmap.bookdetail_top)

        }

        activity.findViewById<TextView>(R.id.coastTv).setText("${bean?.payMoney}书币/章")
        // Only finished books set totalCoast, and only they show the total chapter count;
        // unfinished books show the latest chapter number instead.
        if (bean?.isEnd != null && bean.isEnd) {
            activity.findViewById<TextView>(R.id.isEndTv).setText("已完结 ")
            activity.findViewById<TextView>(R.id.updateTv).setText("完结")
            activity.totalCoast = bean.totalMoney

            activity.findViewById<TextView>(R.id.catalogTv).setText("共${bean.catalog}章")
        } else {
            //连载中
            activity.findViewById<TextView>(R.id.isEndTv).setText("连载中 ")
            // The pattern gives day precision in the device's default time zone.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            // A null updateTime leaves the update line as it is. updateTime is in seconds, so it
            // is scaled to milliseconds, e.g. 86400 becomes 86400000.
            bean?.updateTime?.let { activity.findViewById<TextView>(R.id.updateTv).setText(simpleDateFormat.format(it * 1000) + " 更新") }
            activity.findViewById<TextView>(R.id.catalogTv).setText("第" + bean?.catalog + "章")
        }

        // The VIP end time and read text apply only to a logged-in user whose isVip is 1.
        if (AccountHelper.isLogin() && bean?.isVip == 1) {
            activity.findViewById<TextView>(R.id.openVip).setText("可畅读至" + bean?.vipFreeEndTime)
            activity.findViewById<AppCompatTextView>(R.id.readTv).setText("立即畅读")
        }
        // This runs after the VIP branch, so a non-zero sectionNo replaces its read text; a null
        // bean also enters, because null differs from 0.
        if (bean?.sectionNo != 0) {
            activity.findViewById<AppCompatTextView>(R.id.readTv).setText("继续阅读")
        }
        // A null purchaseState leaves the badge and price views unchanged.
        if (bean?.purchaseState != null) {
            if (bean.purchaseState) {
                activity.findViewById<TextView>(R.id.freeTimeTv).setText("已购买")
                activity.findViewById<TextView>(R.id.freeTimeTv).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.coastTv).visibility = View.GONE
            } else if (bean.isFree == 1) {
                activity.findViewById<TextView>(R.id.freeTimeTv).setText("限时免费")
                activity.findViewById<TextView>(R.id.freeTimeTv).visibility = View.VISIBLE
                // The strikethrough spans the whole price text set earlier in this method, so that
                // line must run first.
                activity.findViewById<TextView>(R.id.coastTv).text = SpannableString(activity.findViewById<TextView>(R.id.coastTv).text).apply { setSpan(StrikethroughSpan(), 0, activity.findViewById<TextView>(R.id.coastTv).text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
            } else {
                activity.findViewById<TextView>(R.id.freeTimeTv).visibility = View.GONE
            }
        }

        activity.findViewById<ExpandableTextView>(R.id.desTv).setText(bean?.description)
        // A non-empty list feeds the label adapter; a null or empty list hides the label row.
        if (bean?.label != null) {
            if (bean.label.size > 0) {
                activity.adapterLable?.setNewData(bean.label)
            } else {
                activity.findViewById<RecyclerView>(R.id.recyclerViewLable).visibility = View.GONE
            }
        } else {
            activity.findViewById<RecyclerView>(R.id.recyclerViewLable).visibility = View.GONE
        }

        // The listener reads activity.detailBean when clicked, not the bean passed in, and each
        // call replaces the previous listener.
        activity.findViewById<LinearLayout>(R.id.checkCatlogLl).setOnClickListener {
            activity.startActivity(Intent(activity, BookCatlogActivity::class.java).apply {
                putExtra(INTENTS.BookDetailActivity2BookCatlog_BOOKID, activity.detailBean?.novelId)
                putExtra(INTENTS.BookDetailActivity2BookCatlog_BOOKNAME, activity.detailBean?.novelName)
            })
        }

        activity.findViewById<ImageView>(R.id.bookReport).setOnClickListener {
            // The report icon goes through userInfo() of BookStoreControl; this listener does not
            // open showReportDialog itself.
            userInfo()
        }
        activity.mCollBookBean = bean?.collBook
        // The read button is enabled only after detail data has arrived.
        activity.findViewById<AppCompatTextView>(R.id.readTv).isEnabled = true
    }

    /**
     * Shows a report dialog sized to 70% of the display width, so a 1080-pixel-wide display gives
     * 756. It is shown before its content is set and shown again once set up.
     */
    fun showReportDialog() {
        val dialog = AlertDialog.Builder(activity, R.style.dialog).show()
        val d = activity.windowManager.defaultDisplay
        val lp = dialog.window!!.attributes
        lp.width = (d.width * 0.7).toInt()//宽度
        dialog.window!!.attributes = lp

        // The index of a reason in this list, 0 to 5, is what novelReport receives.
        val data = arrayListOf(
                "色情低俗",
                "暴力血腥",
                "盗版侵权",
                "政治敏感",
                "涉及未成年人不良信息",
                "其他原因")
        val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_report, null)
        val btn = contentView.findViewById<ObserverButton>(R.id.btnSubmit)
        // Holds the last tapped position and stays 0 until an item is tapped.
        var num = 0
        contentView.findViewById<TextView>(R.id.btnCancel).setOnClickListener { dialog.dismiss() }
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = ReportAdapter(data, recyclerView).apply {
            // A tap enables submit, records the position, highlights the tapped item and resets
            // every other position to the default style.
            setOnItemClickListener { _, view, position ->
                if (!btn.isEnable) {
                    btn.setEnable(true)
                }
                num = position
                for (i in 0 until this.data.size) {
                    if (position == i) {
                        (view as TextView).background = view.resources.getDrawable(R.drawable.bg_report)
                        view.setTextColor(view.resources.getColor(R.color.textcolor_selected))
                    } else {
                        (getViewByPosition(i, R.id.tv_report) as TextView).background = view.resources.getDrawable(R.drawable.bg_report_default)
                        (getViewByPosition(i, R.id.tv_report) as TextView).setTextColor(view.resources.getColor(R.color._gray))
                    }

                }
            }
        }
        btn.setOnClickListener {
            // The dialog closes one second after the report is sent, not when the request returns.
            novelReport(num)
            Handler().postDelayed({
                dialog.dismiss()
            }, 1000)
        }
        recyclerView.apply {
            setHasFixedSize(true)
            // Two columns, so the six reasons fill three rows.
            layoutManager = GridLayoutManager(activity, 2)
            this.adapter = adapter
        }

        dialog.setContentView(contentView)
        // With cancelling off, only the Cancel and Submit buttons close the dialog.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window!!.setWindowAnimations(R.style.Animation_Bottom_Dialog)
        dialog.show()
    }

    override fun showSimilarPopular(bean: MutableList<SimiPopuBean>?) {
        // Runs whether or not results came back. The size is read when the delayed call fires,
        // after mBean is updated below, so five similar books give guessLike("1", 5); an empty
        // result passes the size of whatever mBean held before.
        Handler().postDelayed({ guessLike("1", activity.mBean?.size) }, 1000)
        if (bean == null || bean.isEmpty()) {
            activity.findViewById<RecyclerView>(R.id.recyclerViewSim).visibility = View.GONE
            activity.findViewById<LinearLayout>(R.id.simLl).visibility = View.GONE
        } else {
            activity.mBean = bean
            activity.findViewById<RecyclerView>(R.id.recyclerViewSim).visibility = View.VISIBLE
            activity.findViewById<LinearLayout>(R.id.simLl).visibility = View.VISIBLE
            // show at most three similar books
            activity.adapterSim?.setNewData(bean.subList(0, minOf(3, bean.size)))
        }
    }

    override fun showSimilarPopularFail() {
        // The failure path always asks for guesses with a count of 6.
        Handler().postDelayed({ guessLike("1", 6) }, 1000)
    }

    /**
     * A failed detail load changes no view.
     */
    override fun showNoveDetailFail() {
    }

    override fun addShelvesSuccess() {
        activity.findViewById<AppCompatTextView>(R.id.addTv).setText("已加入书架")
        activity.findViewById<AppCompatTextView>(R.id.addTv).setEnabled(false)
        // The flag is kept on the collected book so that later code sees the book as shelved.
        activity.mCollBookBean?.isShelves = true
    }

    override fun showGuessYoulike(bean: GuestLikeBean) {
        // Replaces the guess list rather than appending to it.
        activity.adapterGuessLike?.setNewData(bean.novelList)
    }

    /**
     * Fills the download record from the collected book with progress and status reset to 0 and
     * saves it. It then starts the Aria download into a folder named by the book id, saves the
     * book, marks it as shelved, opens DownloadActivity and loads the catalog with false.
     */
    override fun showDownloadUrl(value: DownloadBean) {
        val downBook = DownloadRepository.getInstance()
        value.novelId = activity.mCollBookBean?._id
        value.name = activity.mCollBookBean?.title
        value.cover = activity.mCollBookBean?.cover
        value.progress = 0
        value.status = 0
        downBook.saveDownloadBean(value)
        // The target path is DOWNLOAD_PATH followed directly by the book id, so each book gets its
        // own file path.
        Aria.download(activity).load(value.downloadUrl).setFilePath(CommonConstants.DOWNLOAD_PATH + activity.mCollBookBean?._id, true).start()
        BookRepository.getInstance().saveCollBookWithAsync(activity.mCollBookBean)
        activity.mCollBookBean?.bookChapters
        showToast("开始下载")
        activity.findViewById<AppCompatTextView>(R.id.addTv).setText("已加入书架")
        activity.findViewById<AppCompatTextView>(R.id.addTv).setEnabled(false)
        activity.mCollBookBean?.isShelves = true
        activity.nextActivity(DownloadActivity::class.java)
        activity.loadCategory(activity.mCollBookBean?._id, false)


    }

    override fun showDiscountInfo(value: BatchUnlockInfoBean) {
        activity.unlockInfoBean = value

        // A null titleInfo also counts as not 0 here, so only an empty titleInfo list reaches the
        // unlocked branch.
        if (activity.unlockInfoBean != null&&activity.unlockInfoBean?.titleInfo?.size != 0) {
            // The name and cover are asserted non-null, so showNoveDetail must have stored a
            // detail bean with both fields first.
            activity.mDialog = PurchaseChapterDialog(activity,
                    value,
                    activity.detailBean?.novelName!!,
                    activity.detailBean?.imgUrl!!,
                    {})
            activity.mDialog!!.show()
        } else {
            //已解锁
            ToastTools.showToast("您已解锁剩余全部章节~")
            // With nothing left to unlock, the buy entry is hidden.
            activity.findViewById<ImageView>(R.id.readBuy).visibility = View.GONE

        }
    }

    /**
     * Account information is accepted here but not shown.
     */
    override fun showAccountInfo(value: AccountInfoBean) {

    }

}
