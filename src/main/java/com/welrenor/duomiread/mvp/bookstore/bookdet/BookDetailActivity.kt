/*
 * Shows the detail page for one novel, whose id comes from the CommonConstants.NOVELID intent
 * extra, and relays each user action to the BookStorePresenter. initData builds three lists
 * (labels, similar books and guess-you-like) and asks the presenter to fill them, and every
 * onResume reloads the novel details. The public fields such as mCollBookBean, mBean and
 * unlockInfoBean hold the loaded data; reading and sharing check mCollBookBean or pass it on, and
 * the read button does nothing while its _id is null. Reading is two steps: the read button clicks
 * the BookView, and the end of its open animation starts ReadActivity. loadCategory fetches the
 * catalog and either collects unpaid chapters for buying or stores the whole catalog with the
 * book.
 */
package com.welrenor.duomiread.mvp.bookstore.bookdet

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.support.design.widget.AppBarLayout
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.zennorex.appbase.anima.AnimationUtil
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.ListUtils
import com.zennorex.appbase.utils.SPUtils
import com.zennorex.appbase.utils.StatusBarUtil
import com.zennorex.appbase.utils.TimeUtils
import com.zennorex.appbase.utils.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dino.library_umeng.UmengListener
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.BatchUnlockInfoBean
import com.welrenor.duomiread.model.bean.BookChapterBean
import com.welrenor.duomiread.model.bean.CollBookBean
import com.welrenor.duomiread.model.bean.GuestLikeBean
import com.welrenor.duomiread.model.bean.NovelDetRequest
import com.welrenor.duomiread.model.bean.NovelDetailBean
import com.welrenor.duomiread.model.bean.ReadRecordRequest
import com.welrenor.duomiread.model.bean.SimiPopuBean
import com.welrenor.duomiread.model.local.BookRepository
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookstoreApi
import com.welrenor.duomiread.mvp.bookstore.BookStorePresenter
import com.welrenor.duomiread.mvp.dialog.PurchaseChapterDialog
import com.welrenor.duomiread.mvp.mine.vip.VipActivity
import com.welrenor.duomiread.mvp.read.ReadActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import com.welrenor.duomiread.utils.ModuleUtils
import com.welrenor.duomiread.widget.BookView
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.util.Date
import java.util.HashMap

import kotlinx.android.synthetic.main.book_detail_activity.*

class BookDetailActivity : BaseActivity(), View.OnClickListener, BookView.OpenBookAnimEndListener {

    // Unpaid chapters collected by loadCategory's purchase branch, starting one chapter before the
    // reading position; it stays null until that branch gets past its range check.
    private var mUnLockChapterBean: ArrayList<BookChapterBean>? = null

    // Request code 99 is the one startActivityForResult uses, so an OK result with data from that
    // child is passed up to this screen's own caller, and the screen then closes.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && requestCode == 99 && data != null) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    var unlockInfoBean: BatchUnlockInfoBean? = null

    // Picks the toolbar gradient and then ties its alpha to the scroll, so the bar fades in over
    // the first sx_dp160 pixels of scrolling.
    public fun showBoyToolBar(isBoy: Boolean) {
        if (isBoy) {
            toolbar.setBackground(resources.getDrawable(R.drawable.book_detail_top_boy))
        } else {
            toolbar.setBackground(resources.getDrawable(R.drawable.book_detail_top_girl))
        }
        // mutate() gives this toolbar its own drawable state, so the alpha changes do not show up
        // elsewhere the same resource is drawn.
        val alpha = toolbar.background.mutate()
        alpha.setAlpha(0)
        val endOffset = resources.getDimension(R.dimen.sx_dp160)
        scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {

                if (scrollY <= 0) {
                    toolbar.background.mutate().setAlpha(0)
                } else if (scrollY > 0 && scrollY < endOffset) {
                    // Linear fade: with endOffset at 320 px and scrollY at 80, the alpha is
                    // round(80 / 320 * 255) = round(63.75) = 64.
                    val alpha1 = Math.round((scrollY.toFloat() - 0) / endOffset * 255).toInt()
                    toolbar.background.mutate().setAlpha(alpha1)

                } else if (scrollY >= endOffset) {
                    toolbar.background.mutate().setAlpha(255)
                }

            }
        })
    }

    var detailBean: NovelDetailBean? = null

    //目录
    fun loadCategory(novelId: String?, isBuy: Boolean) {

        // The catalog is fetched on the io scheduler and handled on the main thread, so the UI
        // fields can be touched in onNext.
        RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java).getCatalog(NovelDetRequest(novelId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<BookChapterBean>>() {
                    override fun onNext(value: List<BookChapterBean>) {

                        // Purchase branch: it starts from the saved reading chapter, raised to at
                        // least 2. For example, a record at chapter 5 gives index 5, and the loop
                        // scans from list position 4. With no record, index stays 0 and the scan
                        // starts at position 0.
                        if (isBuy) {
                            val bookRecord = BookRepository.getInstance().getBookRecord(mCollBookBean?._id)

                            var index = 0;
                            if (bookRecord != null) {
                                index = if (bookRecord.chapter <= 2) {
                                    2
                                } else {
                                    bookRecord.chapter
                                }

                            }
                            // When the position is past the catalog, it returns early and leaves
                            // mUnLockChapterBean as it was.
                            if (index >= value.size) {
                                return
                            }

                            // The list is rebuilt on every call, so only unpaid chapters from the
                            // latest catalog remain.
                            mUnLockChapterBean = arrayListOf()
                            for (bookChapterBean in value.subList((index - 1).coerceAtLeast(0), value.size)) {
                                if (!bookChapterBean.purchaseState) {
                                    mUnLockChapterBean?.add(bookChapterBean)
                                }
                            }

                            System.out.println(mUnLockChapterBean?.size.toString())
                            System.out.println(mUnLockChapterBean?.getOrNull(0)?.titleName)

                        } else {

                            // Plain branch: each chapter is stamped with the novel id before the
                            // catalog is attached to mCollBookBean and saved. The assignment is
                            // skipped while mCollBookBean is null.
                            for (bookChapterBean in value) {
                                bookChapterBean.novelId = novelId
                            }
                            mCollBookBean?.bookChapters = value
                            BookRepository.getInstance().saveCollBookWithAsync(mCollBookBean)
                        }
                    }

                    // Errors are only printed, and no state or view is changed.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {

                    }

                })
    }


    companion object {

        @JvmStatic
        fun startActivity(context: Context?, novelID: String?) {
            val intent = Intent(context, BookDetailActivity::class.java)
            intent.putExtra(CommonConstants.NOVELID, novelID)
            context?.startActivity(intent)
        }

        /**
         * Same as startActivity, but it also sets the mCuntinue extra and uses request code 99,
         * which onActivityResult checks to forward results.
         */
        @JvmStatic
        fun startActivityForResult(context: Activity, novelID: String?) {
            val intent = Intent(context, BookDetailActivity::class.java)
            intent.putExtra(CommonConstants.NOVELID, novelID)
            intent.putExtra("mCuntinue", true)
            context.startActivityForResult(intent, 99)
        }
    }

    // The BookDetailPresenter receives this activity twice and is wrapped in a BookStorePresenter,
    // and that wrapper is the object every presenter call in this class goes through.
    private var presenter: BookStorePresenter = BookStorePresenter(BookDetailPresenter(this, this))
    override fun getPresenter(): MvpPresenter {
        return presenter
    }

    override fun setViewId(): Int {

        return R.layout.book_detail_activity
    }

    private var objectAnimator: ObjectAnimator? = null
    override fun initData() {
        super.initData()
        StatusBarUtil.setStatusBarDarkTheme(this, false)

        recyclerViewLable.setHasFixedSize(true)
        recyclerViewLable.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        // The adapters start with no data and are filled later by the presenter results.
        adapterLable = LableAdapter(null, recyclerViewLable).also {
            recyclerViewLable.adapter = it
        }
        recyclerViewSim.setHasFixedSize(true)
        // A three-column grid, which matches the three books the replace button shows at a time.
        recyclerViewSim.layoutManager = GridLayoutManager(context, 3)
        adapterSim = SimAdapter(null, recyclerViewSim).apply {
            // Clicking a similar book opens BookDetailActivity with that item's novelId.
            onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                BookDetailActivity.startActivity(context, (adapter.data[position] as SimiPopuBean).novelId)
            }
        }
        recyclerViewSim.adapter = adapterSim
        recyclerViewGuesslike.setHasFixedSize(true)
        recyclerViewGuesslike.layoutManager = LinearLayoutManager(context)
        adapterGuessLike = GuessLikeAdapter(null, recyclerViewGuesslike).apply {
            onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                BookDetailActivity.startActivity(context, (adapter.data[position] as GuestLikeBean.GuestLikeNovel).novelId)
            }
        }
        recyclerViewGuesslike.adapter = adapterGuessLike

        ImageLoadUtils.loadImage(this, R.mipmap.bookdetail_top, detTopIv)
        ImageLoadUtils.loadImage(this, R.mipmap.bookdetail_top, toolbarImg)
        getSimilarPopular()
        presenter.getGuessYoulike(intent.getStringExtra(CommonConstants.NOVELID))

        ViewUtils.setOnClickListeners(this, replaceLl, addTv, readTv, openVip, shareIv, downloadTv, readBuy, layout_back, tv_open_vip)

        book.setOpenBookAnimEndListener(this)

        // An expanded app bar hides the small toolbar image and title. Collapsed and in-between
        // states show them.
        app_bar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateChangeListener.State?) {
                when (state) {
                    AppBarStateChangeListener.State.EXPANDED -> {
                        toolbarImg.visibility = View.GONE
                        titlenameTv.visibility = View.INVISIBLE
                    }
                    AppBarStateChangeListener.State.COLLAPSED -> {
                        toolbarImg.visibility = View.VISIBLE
                        titlenameTv.visibility = View.VISIBLE
                    }

                    else -> {
                        toolbarImg.visibility = View.VISIBLE
                        titlenameTv.visibility = View.VISIBLE

                    }

                }
            }
        })
    }

    private var currentOpenBookView: BookView? = null
    // Logs data event "5" and keeps the animated BookView so that onResume can close the book when
    // the user comes back from the reader.
    override fun onOpenBookAnimEnd(novalId: String?, bookView: BookView?, isUpdate: Boolean?) {
        ModuleUtils.appDataBurying("5")
        currentOpenBookView = bookView
        // Nothing opens before mCollBookBean is loaded.
        ReadActivity.startActivity(context, mCollBookBean ?: return)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * 显示 提示 。
     */
    private fun whetherShowTip() {
        // The share tip shows at most once per calendar day, based on the last share time that
        // onClick stores. The download tip shows while its preference is true, and it defaults to
        // true when unset.
        val isSame = TimeUtils.isSameDate(Date(SPUtils.getLong("last_share_tip_time", 0L)), Date(System.currentTimeMillis()))
        if (!isSame) {
            AnimationUtil.runLeadTipAnimation(tv_tip1)
        }
        val whetherShow = SPUtils.getBoolean("whether_show_download_tip", true)
        if (whetherShow) {
            AnimationUtil.runLeadTipAnimation(tv_tip2)
        }
    }

    override fun onClick(v: View?) {

        when (v) {
            // The button stays disabled until the rotation animator is paused, because its pause
            // listener is what enables it again. With more than 3 cached similar books, it shows 3
            // picked by ListUtils and stops the spin after 1000 ms. Otherwise it asks the
            // presenter for a new list.
            replaceLl -> {
                replaceLl.isEnabled = false
                rotate(replaceIv, true)
                if ((mBean?.size ?: 0) > 3) {
                    adapterSim?.setNewData(ListUtils.getListUnique3(mBean, 3) as List<SimiPopuBean?>)
                    Handler().postDelayed(Runnable {

                        rotate(replaceIv, false)

                    }, 1000)

                } else {
                    getSimilarPopular()
                }

            }

            layout_back -> {
                onBackPressed()
            }
            readBuy -> {
                buy()
            }
            addTv -> {
                if (AccountHelper.isLogin()) {
                    presenter.addShelves(intent.getStringExtra(CommonConstants.NOVELID))
                } else {
                    nextActivity(LoginActivity::class.java)
                }
            }
            readTv -> {
                // Clicking the BookView starts its open animation, and onOpenBookAnimEnd then
                // opens the reader. The label changes and a Umeng event carries the book id.
                if (mCollBookBean?._id == null) return
                book.performClick()
                readTv.text = "继续阅读"

                var map = HashMap<String, String>()
                map.put("bookId", mCollBookBean?._id!!)
                MobclickAgent.onEvent( this, "DM_MD003",map);


            }
            openVip -> {
                nextActivity(VipActivity::class.java)
            }
            tv_open_vip -> {
                // The VIP page opens only when the button's window y position is at least 170 dp
                // in pixels, for example 510 px at a density of 3.
                tv_open_vip.getLocationInWindow(mLocation)
                System.out.println(mLocation[1])
                System.out.println(DensityUtil.dp2px(170f))
                if (mLocation[1] >= DensityUtil.dp2px(170f)) {
                    var intent = Intent(context, VipActivity::class.java)
                    intent.putExtra("bookId", mCollBookBean?._id)
                    startActivity(intent)
                }
            }
            shareIv -> {
                if (AccountHelper.isLogin()) {
                    SPUtils.putLong("last_share_tip_time", System.currentTimeMillis())
                    AnimationUtil.stopAnimationWithGone(tv_tip1)
                    presenter.shareUrl(mCollBookBean?._id)
                } else {
                    showToast("请登录后分享")
                    nextActivity(LoginActivity::class.java)
                }

            }
            downloadTv -> {
                showToast("该功能正在升级中~~~")
            }
        }
    }


    //立即购买
    fun buy() {
        // Logged-in users request the batch unlock info starting from chapter "0". Other users are
        // sent to login.
        if (AccountHelper.isLogin()) {
            presenter?.getBatchUnlockInfo(ReadRecordRequest(intent.getStringExtra(CommonConstants.NOVELID), "0"))
        } else {
            nextActivity(LoginActivity::class.java)
        }


    }

    override fun onRestart() {
        super.onRestart()

    }
    var mDialog: PurchaseChapterDialog? = null
    override fun onResume() {
        super.onResume()
        // Closes the book animation left open by onOpenBookAnimEnd when the user returns from the
        // reader.
        if (currentOpenBookView != null && currentOpenBookView != null) {
            currentOpenBookView?.closeBookAnimation()
        }

        // Details are requested again on every resume, so data changed on other screens shows up
        // here.
        presenter?.getNovelDetails(intent.getStringExtra(CommonConstants.NOVELID))
        whetherShowTip()
        // A purchase dialog still showing on resume is dismissed. The unlock info is then
        // requested again from the recorded chapter, or from "0" when there is no record, so the
        // purchase state is current.
        if (mDialog != null) {
            if (mDialog?.isShowing!!) {
                mDialog?.dismiss()
                //刷新章节是否购买
                val bookRecord = BookRepository.getInstance().getBookRecord(intent.getStringExtra(CommonConstants.NOVELID))
                presenter?.getBatchUnlockInfo(ReadRecordRequest(intent.getStringExtra(CommonConstants.NOVELID), bookRecord?.chapter?.toString()
                        ?: "0"))
            }
        }

    }


    var totalCoast: Int? = 0

    fun getSimilarPopular() {
        presenter?.getSimilarPopular(intent.getStringExtra(CommonConstants.NOVELID))
    }

    var adapterSim: SimAdapter? = null
    var adapterLable: LableAdapter? = null
    var adapterGuessLike: GuessLikeAdapter? = null
    var shareListener: UmengListener.ShareListener = BookDetailShareListener(this)
    var mCollBookBean: CollBookBean? = null
    var url: String? = null
    var mBean: List<SimiPopuBean>? = null
    // When the UI is hidden, the image memory cache is cleared in full. Every level is also passed
    // on to ImageLoadUtils.trimMemory.
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            ImageLoadUtils.clearMemory(this)
        }
        ImageLoadUtils.trimMemory(this, level)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        ImageLoadUtils.clearMemory(this)
    }


    // Reused buffer that receives the x and y window position from getLocationInWindow.
    private val mLocation = IntArray(2)
    // The animator is created once and bound to the first view passed, so later calls with a
    // different view still rotate that first view. It turns 360 degrees per second and repeats
    // without end.
    fun rotate(view: View, isStart: Boolean) {
        if (objectAnimator == null) {
            objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f)


            objectAnimator?.repeatCount = ValueAnimator.INFINITE
            objectAnimator?.duration = 1000

            objectAnimator?.addPauseListener(object : Animator.AnimatorPauseListener {
                override fun onAnimationResume(animation: Animator?) {

                }

                override fun onAnimationPause(animation: Animator?) {
                    // This is the only place that enables the replace button again after onClick
                    // disables it.
                    replaceLl.isEnabled = true

                }

            })
        }

        // start() begins again from 0 degrees, and pause() keeps the current angle.
        if (isStart) {
            objectAnimator?.start()
        } else {
            objectAnimator?.pause()
        }
    }
}
