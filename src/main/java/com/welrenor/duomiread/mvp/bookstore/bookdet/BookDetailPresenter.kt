/*
 * Fills a book detail screen from server results and handles the actions that follow on it. The
 * class overrides BookStoreControl callbacks, and each one writes its result into views and fields
 * of the BookDetailActivity it holds. showNoveDetail stores the detail bean in activity.detailBean
 * and the book record in activity.mCollBookBean. addShelvesSuccess, showDownloadUrl, the catalog
 * listener and showDiscountInfo read those fields later, so what they do depends on showNoveDetail
 * having run first. The other methods open dialogs for sharing to four channels, for reporting the
 * book with a chosen reason and for buying chapters.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.app.AlertDialog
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
import com.zennorex.appbase.utils.UmShareUtils
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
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
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

import java.text.SimpleDateFormat
import kotlin.jvm.internal.Ref

import me.zhanghai.android.materialratingbar.MaterialRatingBar

/**
 * activity is typed as the concrete BookDetailActivity so callbacks can reach its fields, adapters
 * and helpers directly, while view goes to BookStoreControl.
 */
class BookDetailPresenter(val activity: BookDetailActivity, view: MvpView) : BookStoreControl(view) {

    /**
     * url is stored on the activity before the dialog opens, and each of the four listeners reads
     * activity.url only when clicked. All four share one link, title and logo and differ only in
     * channel: QQ, QZONE, WEIXIN and WEIXIN_CIRCLE, in argument order.
     */
    override fun showShareUrl(url: String) {
        activity.url = url
        activity.dialogHelper?.showShareDialog(true, View.OnClickListener {
            UmShareUtils.getInstance(activity).naviteShareWithChannel(activity, SHARE_MEDIA.QQ,
                    "精典综合分享", activity.url, "", "", UMImage(activity, com.zennorex.appbase.R.mipmap.ic_share_logo))
        }, View.OnClickListener {
            UmShareUtils.getInstance(activity).naviteShareWithChannel(activity, SHARE_MEDIA.QZONE,
                    "精典综合分享", activity.url, "", "", UMImage(activity, com.zennorex.appbase.R.mipmap.ic_share_logo))
        }, View.OnClickListener {
            UmShareUtils.getInstance(activity).naviteShareWithChannel(activity, SHARE_MEDIA.WEIXIN,
                    "精典综合分享", activity.url, "", "", UMImage(activity, com.zennorex.appbase.R.mipmap.ic_share_logo))
        }, View.OnClickListener {
            UmShareUtils.getInstance(activity).naviteShareWithChannel(activity, SHARE_MEDIA.WEIXIN_CIRCLE,
                    "精典综合分享", activity.url, "", "", UMImage(activity, com.zennorex.appbase.R.mipmap.ic_share_logo))
        })
    }

    /**
     * Resets the download button, then writes the bean into the screen. bean must be non-null by
     * the time sectionNo is read, because it is forced with !! there.
     */
    override fun showNoveDetail(bean: NovelDetailBean?) {
        activity.detailBean = bean
        activity.findViewById<AppCompatTextView>(R.id.downloadTv).text = "下载"
        activity.findViewById<AppCompatTextView>(R.id.downloadTv).isEnabled = true
        // A null isShelves leaves the add button as it already was.
        bean?.isShelves?.let {
            if (it) {
                activity.findViewById<AppCompatTextView>(R.id.addTv).text = "已加入书架"
                activity.findViewById<AppCompatTextView>(R.id.addTv).isEnabled = false
            } else {
                activity.findViewById<AppCompatTextView>(R.id.addTv).text = "加入书架"
                activity.findViewById<AppCompatTextView>(R.id.addTv).isEnabled = true
            }
        }
        // A value of 3 hides the label, 4 writes 女生, and any other value, null included, writes
        // 男生.
        if (bean?.sexTypeId == 3) {
            activity.findViewById<TextView>(R.id.sexTv).visibility = View.GONE
        } else if (bean?.sexTypeId == 4) {
            activity.findViewById<TextView>(R.id.sexTv).text = "女生"
        } else {
            activity.findViewById<TextView>(R.id.sexTv).text = "男生"
        }

        // Only 5 and 4 switch the toolbar; any other value leaves the toolbar as it was.
        if (bean?.sexTypeId == 5) {
            activity.showBoyToolBar(true)
        } else if (bean?.sexTypeId == 4) {
            activity.showBoyToolBar(false)
        }
        activity.findViewById<BookView>(R.id.book).setNovalId(bean?.novelId)
        //书封面
        ImageLoadUtils.loadImage(activity.context, bean?.imgUrl, activity.findViewById<ImageView>(R.id.iv_book_cover))
        ImageLoadUtils.loadImage(activity.context, bean?.imgUrl, activity.findViewById<ImageView>(R.id.imgContentIv))
        activity.findViewById<TextView>(R.id.titlenameTv).text = bean?.novelName
        activity.findViewById<TextView>(R.id.nameTv).text = bean?.novelName
        activity.findViewById<TextView>(R.id.authTv).text = bean?.author
        // The grade is halved for the rating bar, so a grade of 8 shows 4 stars; a null grade
        // shows 0.
        activity.findViewById<MaterialRatingBar>(R.id.starRb).rating = if (bean?.grade != null) bean?.grade!!.toFloat() / 2 else 0f
        activity.findViewById<TextView>(R.id.gradeTv).text = bean?.grade.toString() + "分"
        activity.findViewById<TextView>(R.id.categoryTv).text = bean?.typeName
        activity.findViewById<TextView>(R.id.readingTv).text = bean?.person.toString() + "人在读"
        // Both header images load only when typeImgUrl is set, with bookdetail_top as the
        // placeholder.
        if (bean?.typeImgUrl != null) {
            ImageLoadUtils.loadImageWithPlace(activity, bean.typeImgUrl, activity.findViewById<AppCompatImageView>(R.id.detTopIv), R.mipmap.bookdetail_top)
            ImageLoadUtils.loadImageWithPlace(activity, bean.typeImgUrl, activity.findViewById<AppCompatImageView>(R.id.toolbarImg), R.mipmap.bookdetail_top)
        }
        activity.findViewById<TextView>(R.id.coastTv).text = "${bean?.payMoney}书币/章"
        // A finished book gets its total cost and a chapter total. An ongoing book instead shows
        // its last update date and the current chapter number.
        if (bean?.isEnd != null && bean.isEnd!!) {
            activity.findViewById<TextView>(R.id.isEndTv).text = "已完结 "
            activity.findViewById<TextView>(R.id.updateTv).text = "完结"
            activity.totalCoast = bean.totalMoney
            activity.findViewById<TextView>(R.id.catalogTv).text = "共" + bean.catalog + "章"
        } else {
            activity.findViewById<TextView>(R.id.isEndTv).text = "连载中 "
            var format = SimpleDateFormat("yyyy-MM-dd")
            // updateTime is multiplied by 1000, so it is read as seconds and formatted as
            // milliseconds. A null updateTime leaves the update line as it is.
            bean?.updateTime?.let { activity.findViewById<TextView>(R.id.updateTv).text = format.format(it * 1000) + " 更新" }
            activity.findViewById<TextView>(R.id.catalogTv).text = "第" + bean?.catalog + "章"
        }

        //会员信息
        if (AccountHelper.isLogin()) {
            if (bean!!.isVip != null && bean.isVip == 1) {
                activity.findViewById<TextView>(R.id.openVip).text = "可畅读至" + bean.vipFreeEndTime
                activity.findViewById<AppCompatTextView>(R.id.readTv).text = "立即畅读"
            }
        }

        // This runs after the VIP branch, so a nonzero sectionNo replaces 立即畅读 with 继续阅读.
        if (bean!!.sectionNo != 0) {
            activity.findViewById<AppCompatTextView>(R.id.readTv).text = "继续阅读"
        }

        // A purchase takes precedence over a free offer. A purchased book hides its price, a free
        // one keeps the price struck through, and otherwise the free label is hidden. A null
        // purchaseState skips all three cases.
        bean.purchaseState?.let {
            if (it) {
                //已购买
                activity.findViewById<TextView>(R.id.freeTimeTv).text = "已购买"
                activity.findViewById<TextView>(R.id.freeTimeTv).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.coastTv).visibility = View.GONE
            } else if (bean.isFree == 1) {
                //限免
                activity.findViewById<TextView>(R.id.freeTimeTv).text = "限时免费"
                activity.findViewById<TextView>(R.id.freeTimeTv).visibility = View.VISIBLE
                // The span covers the whole current price text, so it must come after coastTv was
                // filled above.
                activity.findViewById<TextView>(R.id.coastTv).text = SpannableString(activity.findViewById<TextView>(R.id.coastTv).text).apply {
                    setSpan(StrikethroughSpan(), 0, activity.findViewById<TextView>(R.id.coastTv).text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            } else {
                activity.findViewById<TextView>(R.id.freeTimeTv).visibility = View.GONE
            }
        }

        activity.findViewById<ExpandableTextView>(R.id.desTv).text = bean.description
        // Labels go to the activity's adapter, and a null or empty list hides the label row
        // instead.
        if (bean.label != null && bean.label!!.size > 0) {
            activity.adapterLable?.setNewData(bean.label)
        } else {
            activity.findViewById<RecyclerView>(R.id.recyclerViewLable).visibility = View.GONE
        }

        //打开目录
        // The listener reads activity.mCollBookBean when clicked, not now. It therefore sees the
        // value assigned at the end of this method.
        activity.findViewById<LinearLayout>(R.id.checkCatlogLl).setOnClickListener(ShowNoveDetailClickListener(this))
        activity.findViewById<ImageView>(R.id.bookReport).setOnClickListener {
            showReportDialog()
        }

        // readTv is enabled only after the book record has been assigned, so a tap on it comes
        // after mCollBookBean is set.
        activity.mCollBookBean = bean?.collBook
        activity.findViewById<AppCompatTextView>(R.id.readTv).isEnabled = true
    }


    /**
     * Builds a modal report dialog that lists reasons in a two-column grid. It keeps one selected
     * index and has a submit button that hands that index on.
     */
    fun showReportDialog() {
        var dataList = arrayListOf("色情低俗", "暴力血腥", "盗版侵权", "政治敏感", "涉及未成年不良信息", "其他原因")
        // The dialog is shown first so its window exists before it is resized. The width is then
        // 70% of the display, for example 756 px on a 1080 px screen.
        val dialog = AlertDialog.Builder(activity, R.style.dialog).show()
        val display = activity.windowManager.defaultDisplay
        dialog.window.attributes = dialog.window.attributes.apply {
            width = (display.width * 0.7).toInt()
        }
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_report, null)
        var btnSubmit: ObserverButton? = null
        btnSubmit = view.findViewById(com.welrenor.jingdianread.R.id.btnSubmit) as ObserverButton
        view.findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            dialog.dismiss()
        }
        // The index starts at 0, so submitting before any tap reports the first reason.
        var mPosition = 0 //已选的位置

        val recyclerView = view.findViewById(com.zennorex.appbase.R.id.recyclerView) as RecyclerView
        val adapter = ReportAdapter(dataList, recyclerView)
        // A tap updates both the local index that submit reads and the row the adapter marks as
        // checked.
        adapter.setOnItemClickListener { _, _, position ->
            mPosition = position
            btnSubmit?.setObserverInput("", true)
            adapter.setCheckId(position)
        }
        // mPosition is copied when the button is clicked, so the last reason tapped before the
        // click is the one passed on.
        btnSubmit.setOnClickListener {
            // Opens the report form for the chosen reason and closes the dialog.
            ReportSubmitClickListener(this, Ref.IntRef().apply { element = mPosition }, dialog).onClick(it)
        }
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = GridLayoutManager(activity, 2)
        recyclerView.adapter = adapter
        // setContentView swaps the builder's default content for the inflated report layout.
        dialog.setContentView(view)

        // Back presses and outside taps do not close the dialog, so it closes only through Cancel
        // or the submit listener.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window.setWindowAnimations(R.style.Animation_Bottom_Dialog)
        dialog.show()
    }

    override fun showNoveDetailFail() {
    }

    /**
     * activity.mBean keeps the full list, but only the first three items reach the adapter: 7
     * items give indices 0 to 2, and 2 items give both. A null or empty list hides the list and
     * its header.
     */
    override fun showSimilarPopular(bean: List<SimiPopuBean>?) {
        Handler().postDelayed(Runnable {
        }, 1000)
        if (bean != null && bean.isNotEmpty()) {
            activity.mBean = bean
            activity.findViewById<RecyclerView>(R.id.recyclerViewSim).visibility = View.VISIBLE
            activity.findViewById<LinearLayout>(R.id.simLl).visibility = View.VISIBLE
            activity.adapterSim?.setNewData(bean.subList(0, minOf(3, bean.size)))
        } else {
            activity.findViewById<RecyclerView>(R.id.recyclerViewSim).visibility = View.GONE
            activity.findViewById<LinearLayout>(R.id.simLl).visibility = View.GONE
        }
    }

    override fun showSimilarPopularFail() {
        Handler().postDelayed(Runnable {
        }, 1000)
    }


    /**
     * The shelf state is mirrored both on the button and on the cached book record, so later reads
     * of isShelves agree with the screen.
     */
    override fun addShelvesSuccess() {
        activity.findViewById<AppCompatTextView>(R.id.addTv).text = "已加入书架"
        activity.findViewById<AppCompatTextView>(R.id.addTv).isEnabled = false
        activity.mCollBookBean?.isShelves = true
    }

    override fun showGuessYoulike(bean: GuestLikeBean) {
        activity.adapterGuessLike?.setNewData(bean.novelList)
    }

    override fun showAccountInfo(value: AccountInfoBean) {
    }


    /**
     * The download record takes its id, name and cover from mCollBookBean rather than from the
     * response, so showNoveDetail must already have stored the book. The record is saved with
     * progress and status 0 before the transfer starts.
     */
    override fun showDownloadUrl(value: DownloadBean) {
        DownloadRepository.getInstance().apply {
            value.novelId = activity.mCollBookBean?._id
            value.name = activity.mCollBookBean?.title
            value.cover = activity.mCollBookBean?.cover
            value.progress = 0
            value.status = 0
            saveDownloadBean(value)
        }

        //创建下载任务
        Aria.download(activity).load(value.downloadUrl).setFilePath(CommonConstants.DOWNLOAD_PATH + activity.mCollBookBean?._id, true).start()
        BookRepository.getInstance().saveCollBookWithAsync(activity.mCollBookBean)
        activity.mCollBookBean?.bookChapters
        // The apply block runs right after the toast and marks the book as shelved, in the same
        // way as addShelvesSuccess.
        showToast("开始下载").apply {
            activity.findViewById<AppCompatTextView>(R.id.addTv).text = "已加入书架"
            activity.findViewById<AppCompatTextView>(R.id.addTv).isEnabled = false
            activity.mCollBookBean?.isShelves = true
        }
        // The download screen opens first, and then the catalog is reloaded for the same book id
        // with false.
        activity.nextActivity(DownloadActivity::class.java)
        activity.loadCategory(activity.mCollBookBean?._id, false)


    }

    /**
     * A null bean or a titleInfo of size 0 means nothing is left to unlock, so a toast says so and
     * readBuy is hidden. A null titleInfo does not match size 0 and falls through to the dialog.
     */
    override fun showDiscountInfo(value: BatchUnlockInfoBean) {
        activity.unlockInfoBean = value
        if (activity.unlockInfoBean == null || activity.unlockInfoBean?.titleInfo?.size == 0) {
            ToastTools.showToast("您已解锁剩余全部章节~").apply {
                activity.findViewById<ImageView>(R.id.readBuy).visibility = View.GONE
            }
        } else {
            // The dialog needs detailBean's name and image URL, both forced with !!, so this path
            // requires that showNoveDetail stored a bean with those set.
            activity.mDialog = PurchaseChapterDialog(activity, value, activity.detailBean?.novelName!!, activity.detailBean?.imgUrl!!) {
            }
            activity.mDialog?.show()
        }
    }
}
