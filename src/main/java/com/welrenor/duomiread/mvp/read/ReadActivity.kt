/*
 * Runs the book reading screen: it takes the book to read from CurrentBookManager.collBook, adds a
 * ReadFragment into contentFl, and wraps it with a top menu, a bottom menu, a chapter catalog
 * drawer and several setting dialogs. Taps on the menus, the catalog and the dialogs go to
 * readFragment (chapter and page jumps, line margin, text size, page mode, typeface) and to
 * ReadSettingManager. ReadingPresenter handles share links, batch unlock info, read records,
 * account info and reading-time marks. Public methods such as refreshItems, chapterChange,
 * setReadProgress and addShelvesSuccess take catalog data and positions from outside. The catalog
 * adapter's list and isReverseOrder change together, so any catalog row index must be converted
 * with size - index - 1 while the order is reversed.
 */
package com.welrenor.duomiread.mvp.read

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadTask
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.CustomLog
import com.zennorex.appbase.utils.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dino.library_umeng.UmengListener
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.BatchUnlockInfoBean
import com.welrenor.duomiread.model.bean.CollBookBean
import com.welrenor.duomiread.model.bean.MarginItemBean
import com.welrenor.duomiread.model.bean.ReadRecordRequest
import com.welrenor.duomiread.model.bean.SkipChapterBean
import com.welrenor.duomiread.model.bean.TypefaceBean
import com.welrenor.duomiread.model.local.BookRepository
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.bookstore.bookdet.ReportAdapter
import com.welrenor.duomiread.mvp.dialog.PurchaseChapterDialog
import com.welrenor.duomiread.mvp.mine.help.FeedbackReportActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import com.welrenor.duomiread.utils.BrightnessUtils
import com.welrenor.duomiread.utils.SystemBarUtils
import com.welrenor.duomiread.widget.ObserverButton
import com.welrenor.duomiread.widget.page.PageLoader
import com.welrenor.duomiread.widget.page.PageMode
import com.welrenor.duomiread.widget.page.ReadSettingManager
import com.welrenor.duomiread.widget.page.TxtChapter
import com.welrenor.duomiread.widget.popup.ReadBottomPopupWindow
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA

import java.io.File
import java.util.ArrayList

import kotlinx.android.synthetic.main.read_activity_new.*

import org.greenrobot.eventbus.EventBus

import pub.devrel.easypermissions.EasyPermissions

class ReadActivity : BaseActivity(), View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Wraps a ReadActivityPresenter that gets this activity both as context and as view;
     * getPresenter hands the same instance to BaseActivity.
     */
    private var presenter: ReadingPresenter = ReadingPresenter(ReadActivityPresenter(this, this))
    /**
     * The four menu slide animations stay null until toggleMenu first calls initMenuAnim, which
     * loads all of them at once.
     */
    private var mTopInAnim: Animation? = null
    private var mTopOutAnim: Animation? = null
    private var mBottomInAnim: Animation? = null
    private var mBottomOutAnim: Animation? = null

    /**
     * Cached by hideSystemBar from ReadSettingManager; showSystemBar reads it to decide whether
     * the navigation bar must be restored.
     */
    private var isFullScreen: Boolean = false
    // 当前阅读的书籍
    var mCollBook: CollBookBean? = null
    //设置的Manager
    var mSettingManager: ReadSettingManager? = null
    //夜间模式
    private var isNightMode: Boolean = false

    /**
     * Catalog adapter created in initData; most handlers dereference it with !!, so they depend on
     * initData having run. Its data list is reversed in place when the sort order flips.
     */
    private var adapter: ListViewAdapter? = null
    /**
     * Each of these is replaced whenever its popup or dialog is rebuilt; running and taskComplete
     * write download progress into whichever adapterTypeface was stored last.
     */
    private var adapterPopup: ReadBottomPopupAdapter? = null
    private var adapterBg: ReadBgAdapter? = null
    private var adapterTypeface: TypefaceAdapter? = null
    private var textSizeAdapter: TextSizeAdapter? = null
    private var popup: ReadBottomPopupWindow? = null

    // 是否自动亮度
    private var isBrightnessAuto: Boolean = false
    // 亮度
    private var mBrightness: Int = 0
    // 字体大小 sp
    private var mTextSize: Int = 0
    /**
     * Index into the ReadSettingManager text size levels; initSetting overwrites this starting
     * value with the saved level.
     */
    var mTextSizeLevel: Int = 1

    /**
     * True while the catalog lists chapters last to first; with 10 chapters, catalog row 2 then
     * stands for reader chapter 10 - 2 - 1 = 7.
     */
    var isReverseOrder: Boolean = false
    // 阅读界面
    var readFragment: ReadFragment? = null

    companion object {
        /**
         * Every starter passes the book through CurrentBookManager.collBook instead of the intent,
         * and initData reads it back from there. With a null context the book is still stored, but
         * nothing is started.
         */
        fun startActivity(context: Context?, collBook: CollBookBean) {
            CurrentBookManager.collBook = collBook
            context?.startActivity(Intent(context, ReadActivity::class.java))
        }

        /**
         * refreshItems reads this position extra and jumps to that chapter once the chapter list
         * has arrived.
         */
        fun startActivity(context: Context, collBook: CollBookBean, position: Int) {
            CurrentBookManager.collBook = collBook
            var intent = Intent(context, ReadActivity::class.java)
            intent.putExtra(CommonConstants.POSITION, position)
            context.startActivity(intent)
        }

        //formBookshelf 是否来自书架
        fun startActivity(context: Context?, collBook: CollBookBean, formBookshelf: Boolean) {
            CurrentBookManager.collBook = collBook
            context?.let {
                var intent = Intent(context, ReadActivity::class.java)
                intent.putExtra("formBookshelf", formBookshelf)
                context.startActivity(intent)
            }
        }
    }

    override fun setViewId(): Int {
        return R.layout.read_activity_new
    }

    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    /**
     * Request 99 with RESULT_OK carries a catalog choice; both extras must be present, so the
     * getter defaults are never used.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 99 && resultCode == Activity.RESULT_OK && data != null) {
            if (data!!.hasExtra("position") && data!!.hasExtra("isReverseOrder")) {
                setCatalogItem(
                    data!!.getBooleanExtra("isReverseOrder", true),
                    data!!.getIntExtra("position", 0))
            }
        }
        // This branch runs when either the request code is 537 or the result code is 538; the
        // other value is not checked.
        if (requestCode == 537
            || resultCode == 538) {
            readFragment?.buyVipSucceed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTransitionType(1)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        CustomLog.d("------onDestroy")
        super.onDestroy()
    }

    /**
     * The order of steps matters: readFragment is added before toggleNightMode pushes the night
     * flag to it, and the catalog adapter exists before the drawer list uses it.
     */
    override fun initData() {
        super.initData()
        // Records the login state at start so that onRestart can spot a login that happened while
        // the screen was away.
        if (AccountHelper.isLogin()) {
            isLogin = true
        }
        image_back.setImageResource(R.drawable.ic_icon_base_back)
        // Registers this activity with Aria; the font downloads started in showTypeFaceDialog go
        // through the same Aria.download(this) entry point.
        Aria.download(this)
                .register()
        statusBar.setStatusBarDark(this)
        setSwipeBackEnable(false)
        mCollBook = CurrentBookManager.collBook

        // A new fragment is made and added each time initData runs; commit schedules the
        // transaction rather than running it in place.
        readFragment = ReadFragment()

        readFragment?.let {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.contentFl, it)
                    .commit()
        }

        // Hides the system bars, and the menu too if it is shown, so reading starts in the plain
        // page view.
        hideReadMenu()
        // Locked closed, the drawer cannot be swiped open; catlogIv still opens it through
        // openDrawer, because the lock only blocks user gestures.
        mDlSlide.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        val mDrawerLayout = mDlSlide
        mDrawerLayout!!.isFocusableInTouchMode = false
        // Puts the bottom panel into its default state (catalog row shown; background, progress
        // and font rows hidden).
        checkStatus(0)
        // 白天/夜间模式的FAB
        dayNight.setVisibility(View.GONE)
        val mCategoryView = recyclerView
        adapter = ListViewAdapter(this)
        mCategoryView.setOnItemClickListener(CatalogItemClickListener(mCategoryView, this))
        mCategoryView.adapter = adapter

        mSettingManager = ReadSettingManager.getInstance()
        // The night flag starts from the saved setting; the dayNight click flips only this local
        // copy.
        mSettingManager?.let { isNightMode = it.isNightMode() }

        toggleNightMode()
        initSetting()
        ImageLoadUtils.loadImage(this, mCollBook?.cover, coverIv)
        nameTv.text = mCollBook?.title
        auTv.text = mCollBook?.author

        // The add-to-shelf button is shown only while the book is not on the shelf yet.
        mCollBook?.let {
            val isShelves = mCollBook!!.isShelves
            bookshelfIv.visibility = if (isShelves) View.GONE else View.VISIBLE
        }

        val buyState = mCollBook?.purchaseState

        // One onClick serves all of these views and tells them apart by identity.
        ViewUtils.setOnClickListeners(this, bookIv, bookshelfIv,
                shareIv, readBuy, nextChapterIv, preChapterIv, textmarginIv, dayNight, textIv, progressIv, catlogIv,
                layout_back, typefaceFl, catlogSortTv, bookReport)
        // The keep-screen-on window flag follows the saved auto-lock setting each time initData
        // runs.
        mSettingManager?.let {
            if (it.isAutoLock()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
        // 只用于标记进度
        mSbChapterProgress1.isClickable = false
        mSbChapterProgress1.isFocusable = false
    }


    /**
     * 设置章节
     */
    fun setCatalogItem(currentReverseOrder: Boolean, position: Int) {
        // position is a row in the catalog as it is shown now. With currentReverseOrder it becomes
        // size - position - 1; for 10 chapters, row 2 becomes chapter 7. A row whose isStatus is
        // true only jumps. Otherwise the jump is also broadcast as a SkipChapterBean on EventBus.
        // The logged-in and logged-out branches do the same thing.
        if ((adapter!!.getmData()[position] as TxtChapter).isStatus) {
            if (currentReverseOrder) { // 逆序
                readFragment?.let { it.skipToChapter(adapter!!.getmData().size - position - 1) }
            } else {
                readFragment?.let { it.skipToChapter(position) }
            }
        } else {
            if (AccountHelper.isLogin()) { // 已登录
                if (currentReverseOrder) { // 逆序
                    readFragment?.let { it.skipToChapter(adapter!!.getmData().size - position - 1) }
                    // 发送订阅事件
                    EventBus.getDefault().post(SkipChapterBean(adapter!!.getmData().size - position - 1))
                } else {
                    readFragment?.let { it.skipToChapter(position) }
                    // 发送订阅事件
                    EventBus.getDefault().post(SkipChapterBean(position))
                }
            } else { // 未登录
                if (currentReverseOrder) { // 逆序
                    readFragment?.let { it.skipToChapter(adapter!!.getmData().size - position - 1) }
                    // 发送订阅事件
                    EventBus.getDefault().post(SkipChapterBean(adapter!!.getmData().size - position - 1))
                } else {
                    readFragment?.let { it.skipToChapter(position) }
                    // 发送订阅事件
                    EventBus.getDefault().post(SkipChapterBean(position))
                }
            }
        }
        // After the jump the highlighted row is worked out again from the fragment's
        // currentPagePosition, using the activity's isReverseOrder rather than the parameter; with
        // 10 chapters, chapter 7 reversed gives row 2.
        val currentChapter = readFragment?.currentPagePosition!!
        adapter!!.setPosition(if (isReverseOrder) adapter!!.getmData().size - currentChapter - 1 else currentChapter)
    }

    // 当点击返回按钮时
    override fun onBackPressed() {
        // Back is handled in this order: close the drawer, hide the menu, offer the add-to-shelf
        // dialog to a logged-in reader whose book is not on the shelf, and only then leave.
        if (mDlSlide.isDrawerOpen(Gravity.START)) {
            mDlSlide.closeDrawer(Gravity.START)
        } else if (readTopMenu.visibility == View.VISIBLE) {
            toggleMenu(true)
        } else if (AccountHelper.isLogin() && !mCollBook?.isShelves!!) {
            showAddDialog()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Both buttons first call dismissProgressDialog on dialogHelper. "OK" adds the book with the
     * flag set to true, and "No" closes the screen without adding it.
     */
    private fun showAddDialog() {
        dialogHelper?.showNormalDialog("提示", "喜欢就加入书架吧~", "好的", "不了", object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dialogHelper?.dismissProgressDialog()
                readFragment?.addShelf(true)
            }
        }, object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dialogHelper?.dismissProgressDialog()
                finish()
            }
        })
    }

    // 点击事件
    override fun onClick(v: View?) {
        // layout_back sits in the top menu, so toggleMenu hides the visible menu first;
        // onBackPressed then goes on to the drawer, shelf or finish checks.
        if (v === layout_back) {
            toggleMenu(true)
            onBackPressed()
        } else if (v === shareIv) {
            presenter.shareUrl(mCollBook?._id)
        } else if (v === bookIv) { // 返回书籍详情界面
            // 判断是否从书架进来
            if (intent.hasExtra("formBookshelf") && intent.getBooleanExtra("formBookshelf", false)) {
                BookDetailActivity.startActivityForResult(this, mCollBook?._id)
                finish();
            } else {
                finish()
            }
        } else if (v === bookshelfIv) { // 放入书架
            // Without a login, the reader is sent to LoginActivity; onRestart later notices the
            // new login.
            if (AccountHelper.isLogin()) { // 已登录
                readFragment?.addShelf(false)
            } else { // 未登录
                nextActivity(LoginActivity::class.java)
            }
        } else if (v === readBuy) { // 批量购买
            if (AccountHelper.isLogin()) { // 已登录
                // lastChapterId stays "0" on the first chapter. From the second chapter on, it is
                // the id of the catalog item just before the current position; at position 5 that
                // is item 4. The position is also stored in readFragment.pos before the presenter
                // asks for batch unlock info.
                var lastChapterId = "0"
                if (readFragment?.currentPagePosition!! >= 1) { // 第二章开始就能有章节ID
                    readFragment?.pos = readFragment?.currentPagePosition!!
                    lastChapterId = adapter!!.getItem(readFragment?.currentPagePosition!! - 1).id
                }
                presenter.getBatchUnlockInfo(ReadRecordRequest(mCollBook?._id, lastChapterId))
            } else { // 未登录
                showToast("您还没有登录，请先登录")
                nextActivity(LoginActivity::class.java)
            }
        } else if (v === nextChapterIv) {
            readFragment?.let { it.nextChapter() }
        } else if (v === preChapterIv) {
            readFragment?.let { it.preChapter() }
        } else if (v === textmarginIv) {
            showReadMarginPopup(textmarginIv)
        } else if (v === dayNight) {
            // Flips only the in-memory flag and pushes it to the icon and the fragment; nothing is
            // written to ReadSettingManager here.
            isNightMode = !isNightMode
            toggleNightMode()
        } else if (v === textIv) {
            showSettingDialog()
            hideReadMenu()
        } else if (v === progressIv) {
            // Switches the bottom panel to the chapter progress bar and marks progressIv as
            // selected.
            checkStatus(2)
        } else if (v === catlogIv) {// 目录
            // The menu is hidden before the drawer opens, because the catalog covers the reading
            // page.
            toggleMenu(true)
            mDlSlide!!.openDrawer(Gravity.START)
        } else if (v === typefaceFl) {
            presenter.typeface()
        } else if (v === catlogSortTv) {
            // Flips the flag, relabels the button, reverses the adapter's list in place, redraws
            // it, and then calls reversePosition on the adapter.
            isReverseOrder = !isReverseOrder
            if (isReverseOrder) {
                catlogSortTv.setText("倒序")
            } else {
                catlogSortTv.setText("正序")
            }
            adapter?.let { it.getmData()?.let { it.reverse() } }
            adapter?.notifyDataSetChanged()
            adapter?.reversePosition()
        } else if (v === bookReport) { // 反馈
            showReportDialog()
        }
    }

    /**
     * The dialog is created already shown by Builder.show() and then resized to 70% of the display
     * width; on a 1080 px wide screen that gives 756 px. checkPos starts at 0, so submitting
     * without a pick reports the first reason. ReportType is sent 1-based, so picking the third
     * item sends "3".
     */
    fun showReportDialog() {
        val reportItems = arrayListOf("色情低俗", "暴力血腥", "盗版侵权", "政治敏感", "涉及未成年人不良信息", "其他原因")
        val dialog = AlertDialog.Builder(this, R.style.dialog).show()
        val window = dialog.window
        val d = windowManager.defaultDisplay
        // Stops with an exception if the dialog has no window, since the width cannot be set
        // without one.
        if (window == null) throw NullPointerException()
        val layoutParams = window.attributes
        // 宽度为屏幕的0.7
        layoutParams.width = (d.width * 0.7).toInt()
        window.attributes = layoutParams

        val contentView = LayoutInflater.from(this).inflate(R.layout.dialog_report, null)
        val btnSubmit = contentView.findViewById<ObserverButton>(R.id.btnSubmit)
        contentView.findViewById<TextView>(R.id.btnCancel).setOnClickListener { v ->
            dialog.dismiss()
        }
        var checkPos = 0;
        var recyclerView = contentView.findViewById<RecyclerView>(R.id.recyclerView)
        val layoutManager = GridLayoutManager(this, 2)
        val mAdapter = ReportAdapter(reportItems, recyclerView)
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                checkPos = i
                mAdapter.setCheckId(i)
            }
        })

        btnSubmit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                var intent = Intent(this@ReadActivity, FeedbackReportActivity::class.java)
                intent.putExtra("bookId", mCollBook?._id)
                intent.putExtra("bookName", mCollBook?.title)
                // The chapter extra is the adapter's currentPositon turned to text, which is
                // "null" when there is no adapter.
                intent.putExtra("chapter", adapter?.currentPositon.toString())
                intent.putExtra("ReportType", (checkPos + 1).toString())
                this@ReadActivity.startActivity(intent)
                dialog.dismiss()
            }
        })

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        dialog.setContentView(contentView)
        // Neither back nor an outside touch closes it; only Cancel or Submit do.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // show is called again after the content and animation are set, on a dialog that
        // Builder.show() has already shown.
        dialog.window!!.setWindowAnimations(R.style.Animation_Bottom_Dialog)
        dialog.show()
    }

    /**
     * 设置行间距的图标
     */
    fun setMarginImg() {
        // Line margin levels 0, 1 and 2 map to the compact, normal and loose icons; a null or
        // other level leaves the icon as it was.
        when (mSettingManager?.lineMarginLevel) {
            0 -> textmarginIv.setImageResource(R.mipmap.margin_compact)
            1 -> textmarginIv.setImageResource(R.mipmap.margin_normal)
            2 -> textmarginIv.setImageResource(R.mipmap.margin_loose)
        }
    }

    /**
     * true 代表隐藏了
     */
    fun hideReadMenu(): Boolean {
        // The system bars are hidden even when the menu is already gone. The return value tells
        // the caller whether a visible menu was closed.
        hideSystemBar()
        if (readTopMenu.visibility == View.VISIBLE) {
            toggleMenu(true)
            return true
        } else {
            return false
        }
    }

    /**
     * 状态碼为 0 时，為默認狀態
     * 状态码为 1 时，為显示状态
     * 状态码为 2 时，為进度状态
     * 状态码为 3 时，為设置状态
     *
     * @param status
     */
    fun checkStatus(status: Int) {
        // Only one of the progress and font rows is shown at a time. Codes 1 to 3 also slide their
        // row in with mBottomInAnim, and any other code changes nothing.
        when (status) {
            0 -> {
                defaultLl.visibility = View.VISIBLE
                dayNight.visibility = View.VISIBLE
                calogLl.visibility = View.VISIBLE
                bgLl.visibility = View.GONE
                progressLl.visibility = View.GONE
                fontLl.visibility = View.GONE
                progressIv.isSelected = false
                textIv.isSelected = false
            }

            1 -> {
                defaultLl.visibility = View.VISIBLE
                defaultLl.startAnimation(mBottomInAnim)
                dayNight.visibility = View.VISIBLE
                calogLl.visibility = View.GONE
                bgLl.visibility = View.VISIBLE
                progressLl.visibility = View.GONE
                fontLl.visibility = View.GONE
                progressIv.isSelected = false
                textIv.isSelected = false
            }
            2 -> {
                defaultLl.visibility = View.GONE
                dayNight.visibility = View.GONE
                calogLl.visibility = View.GONE
                bgLl.visibility = View.GONE
                progressLl.visibility = View.VISIBLE
                progressLl.startAnimation(mBottomInAnim)
                fontLl.visibility = View.GONE
                progressIv.isSelected = true
                textIv.isSelected = false
            }
            3 -> {
                defaultLl.visibility = View.GONE
                dayNight.visibility = View.GONE
                calogLl.visibility = View.GONE
                bgLl.visibility = View.GONE
                progressLl.visibility = View.GONE
                fontLl.visibility = View.VISIBLE
                fontLl.startAnimation(mBottomInAnim)
                progressIv.isSelected = false
                textIv.isSelected = true
            }
        }
    }

    /**
     * 显示和隐藏menu
     *
     * @param hideStatusBar 当隐藏时，是否隐藏状态栏
     */
    fun toggleMenu(hideStatusBar: Boolean) {
        // Loads the animations on the first call. Hiding runs the out animations and then sets the
        // views GONE. Showing resets the panel with checkStatus(0) first, so the menu always opens
        // in its default state.
        initMenuAnim()
        if (readTopMenu.visibility == View.VISIBLE) {
            readTopMenu.startAnimation(mTopOutAnim)
            readBottomMenu.startAnimation(mBottomOutAnim)
            dayNight.startAnimation(mBottomOutAnim)
            dayNight.visibility = View.GONE
            readTopMenu.visibility = View.GONE
            readBottomMenu.visibility = View.GONE
            if (hideStatusBar) {
                hideSystemBar()
            }
        } else {
            checkStatus(0)
            readTopMenu.visibility = View.VISIBLE
            readBottomMenu.visibility = View.VISIBLE
            dayNight.visibility = View.VISIBLE
            readTopMenu.startAnimation(mTopInAnim)
            readBottomMenu.startAnimation(mBottomInAnim)
            dayNight.startAnimation(mBottomInAnim)
            showSystemBar()
            // Copies the interactive chapter bar's value onto mSbChapterProgress1, which initData
            // made display-only.
            mSbChapterProgress1.setProgress(mSbChapterProgress.progress)
            println("mSbChapterProgress.progress " + mSbChapterProgress.progress)
        }
    }

    private fun initMenuAnim() {
        // Loads only once; after the first call the same Animation objects are reused.
        if (mTopInAnim != null) return

        mTopInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_in)
        mTopOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_out)
        mBottomInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in)
        mBottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out)

        // Only the slide-out animations are set to 200 ms; the slide-in animations keep the length
        // from their resources.
        mTopOutAnim?.duration = 200
        mBottomOutAnim?.duration = 200
    }

    /**
     * Set once a login has been seen, so that unLockSucceedAndFresh runs at most once per login
     * found on restart.
     */
    private var isLogin: Boolean = false

    override fun onRestart() {
        super.onRestart()
        // Covers a login made in LoginActivity, which the bookshelf and batch-buy buttons open, by
        // refreshing the fragment when the reader comes back.
        if (AccountHelper.isLogin() && !isLogin) {
            isLogin = true
            readFragment?.unLockSucceedAndFresh()
        }
    }

    private fun hideSystemBar() {
        // Reads the full-screen setting on every call, so a change made in ReadSettingActivity
        // takes effect the next time the menu hides.
        isFullScreen = ReadSettingManager.getInstance().isFullScreen()
        //隐藏状态栏
        //判断是否全屏
        if (ReadSettingManager.getInstance().isFullScreen()) {
            SystemBarUtils.hideStableStatusBar(this)
        }
        if (isFullScreen) {
            //隐藏虚拟按键
            SystemBarUtils.hideStableNavBar(this)

        }
    }

    private fun showSystemBar() {
        //显示状态栏
        SystemBarUtils.showUnStableStatusBar(this)

        // The status bar is always shown again, but the navigation bar only if the last
        // hideSystemBar found full-screen mode on.
        if (isFullScreen) {
            //显示虚拟按键
            SystemBarUtils.showUnStableNavBar(this)
        }
    }


    private fun toggleNightMode() {
        if (isNightMode) {
            dayNight.setImageResource(R.mipmap.read_day)
        } else {
            dayNight.setImageResource(R.mipmap.read_night)
        }
        // The icon shows the mode a tap would switch to: the day icon while night mode is on.
        readFragment?.let { it.toggleNightMode(isNightMode) }
    }

    /**
     * 初始化参数
     */
    fun initSetting() {

        // Copies brightness and text size from the settings into fields; showSettingDialog later
        // uses mBrightness and isBrightnessAuto as its starting values.
        mSettingManager?.let { isBrightnessAuto = mSettingManager!!.isBrightnessAuto }
        mSettingManager?.let { mBrightness = mSettingManager!!.brightness }

        mSettingManager?.let { mTextSize = mSettingManager!!.textSize }
        mSettingManager?.let { mTextSizeLevel = mSettingManager!!.textSizeLevel }

        // Shows the raw text size number, not the level index.
        mTvFont.text = mTextSize.toString() + ""


        mSbChapterProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The label is 1-based while the bar is 0-based, so progress 0 shows "1".
                progresscurrentPageTv.setText((progress + 1).toString())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            // The jump happens only when the finger lifts, so dragging across many chapters loads
            // only the last one.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val progress = mSbChapterProgress.progress
                readFragment?.let { it.skipToChapter(progress) }
            }

        })

    }

    /**
     * count is a chapter index in reader order. With a reversed catalog of 10 chapters, count 3
     * maps to row 6. A row past the end is clamped to the last one. The row's title fills both
     * chapter labels, and its id goes to presenter.readRecord. A null adapter skips this part.
     */
    fun chapterChange(count: Int) {
        var index: Int? = count
        if (isReverseOrder) {
            index = adapter?.getmData()?.let { it.size - count - 1 }
        }
        if (index != null) {
            var position: Int = index
            if (position >= adapter?.getmData()?.size!!) {
                position = adapter?.getmData()?.size!! - 1
            }

            adapter?.let {
                it.getmData()?.let {
                    val get = it.get(position)
                    get?.let {
                        novelNameTv.setText(get.title)
                        progressnovelNameTv.setText(get.title)
                        presenter.readRecord(mCollBook?._id, get.id)
                    }
                }
            }
        }

        // The highlight is taken again from the fragment's currentPagePosition instead of from
        // count, with the same reverse mapping.
        if (adapter != null && readFragment != null) {
            val currentChapter = readFragment?.currentPagePosition!!
            adapter?.setPosition(if (isReverseOrder) adapter!!.getmData().size - currentChapter - 1 else currentChapter)
        }
    }

    /**
     * 加入书架成功
     */
    fun addShelvesSuccess(needFinish: Boolean) {
        // Hides the add button and marks the cached book as shelved, so onBackPressed no longer
        // offers the add dialog.
        bookshelfIv.visibility = View.GONE
        mCollBook?.setIsShelves(true)
        if (needFinish) {
            this.finish()
        }
    }

    /**
     * 设置阅读进度条
     */
    fun setReadProgress(total: Int, current: Int, mPageLoader: PageLoader?) {
        // A negative total is clamped to a max of 0. Only the max of the display bar is set here;
        // toggleMenu copies its progress.
        mSbChapterProgress.max = Math.max(0, total)
        mSbChapterProgress1.max = Math.max(0, total)
        mSbChapterProgress.progress = current
        totalPageTv.setText("/" + total)
        progresstotalPageTv.setText("/" + total)

        currentPageTv.setText(current.toString())
        progresscurrentPageTv.setText(current.toString())

        // The bar stays enabled without a loader; with a loader it is disabled while pageStatus is
        // 1 or 3.
        mSbChapterProgress.isEnabled = mPageLoader == null || mPageLoader.pageStatus != 1 && mPageLoader.pageStatus != 3
    }

    @SuppressLint("SetTextI18n")
    fun setReadProgress(pos: Int) {
        currentPageTv.setText((pos + 1).toString())
        // pos is 0-based and the label shows pos + 1. The progress update is posted to the bar's
        // message queue and runs after the events already pending.
        mSbChapterProgress.post(Runnable { mSbChapterProgress.progress = pos })
    }

    fun freshChapter(mPageLoader: PageLoader?) {
        mPageLoader?.let {
            // Only pageStatus 1 triggers refreshChapterList, and it is run through runOnUiThread.
            // The catalog is redrawn in every case.
            if (mPageLoader.pageStatus == 1) runOnUiThread { mPageLoader.refreshChapterList() }
        }

        adapter?.notifyDataSetChanged()
    }

    fun scrollToChapter(mPageLoader: PageLoader?) {
        // Moves the catalog list to the loader's chapterPos; nothing happens without a loader.
        mPageLoader?.let { recyclerView.setSelection(mPageLoader!!.chapterPos) }
    }

    fun refreshItems(chapters: List<TxtChapter>) {
        if (adapter != null) {
            // The list is copied into a new ArrayList, so reversing the catalog later does not
            // touch the caller's list.
            adapter?.setNewData(ArrayList(chapters))
        }
        // 首先获得进度
        val bookRecord = BookRepository.getInstance().getBookRecord(mCollBook?._id)
        if (bookRecord != null) {
            // A saved chapter past the end is clamped; a record at chapter 12 with 10 chapters
            // becomes 9. The clamped value is written into the record object, and the chapter's id
            // is reported as the read record.
            if (bookRecord.chapter >= chapters.size) {
                bookRecord.chapter = chapters.size - 1
            }
            adapter?.let { it.setPosition(bookRecord.chapter) }
            recyclerView?.let { it.setSelection(bookRecord.chapter) }
            presenter.readRecord(mCollBook?._id, chapters.get(bookRecord.chapter).id)
        }
        // 带有指定章节位置时跳转到该章节
        if (intent.hasExtra(CommonConstants.POSITION)) {
            if (null != readFragment) {
                if (!readFragment?.isOpen()!!) {
                    var mChapter = chapters.get(intent.getIntExtra(CommonConstants.POSITION, 0))
                    if (!mChapter.isStatus) {
                        EventBus.getDefault().post(mChapter)
                    }
                    if (null != readFragment) readFragment?.skipToChapter(intent.getIntExtra(CommonConstants.POSITION, 0))
                }
            }
        }
    }


    private fun showReadMarginPopup(anchorView: View) {
        var marginList = ArrayList<MarginItemBean>()
        // Offers only the two levels other than the current one; at level 1 the entries are 0 and
        // 2. A null or unknown level gives an empty popup.
        when (mSettingManager?.lineMarginLevel) {
            0 -> {
                marginList.add(MarginItemBean(1, R.mipmap.margin_normal))
                marginList.add(MarginItemBean(2, R.mipmap.margin_loose))
            }
            1 -> {
                marginList.add(MarginItemBean(0, R.mipmap.margin_compact))
                marginList.add(MarginItemBean(2, R.mipmap.margin_loose))
            }
            2 -> {
                marginList.add(MarginItemBean(0, R.mipmap.margin_compact))
                marginList.add(MarginItemBean(1, R.mipmap.margin_normal))
            }
        }
        adapterPopup = ReadBottomPopupAdapter(marginList)
        adapterPopup?.let {
            it.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                    popup?.let { it.dismiss() }
                    // Passes the picked item's value to the fragment; setMarginImg then reads
                    // lineMarginLevel back from the settings to update the icon.
                    if (null != readFragment) readFragment?.let { it.setLineMargin((adapter.data.get(i) as MarginItemBean).value) }
                    setMarginImg()
                }
            }
        }
        // A new popup and adapter are built on every call; the stored popup field is what the item
        // click dismisses.
        popup = ReadBottomPopupWindow(getContext())
        popup?.let { it.setAdapter(adapterPopup!!)?.showPopupWindow(anchorView) }
    }

    fun showTypeFaceDialog(value: MutableList<TypefaceBean>) {
        // 判断当前选择的字体是否存在
        val typeface = ReadSettingManager.getInstance().getTypeface()
        // If the saved font file no longer exists, the stored typeface path is cleared.
        var mTypefaceFile = File(typeface)
        if (!mTypefaceFile.exists()) {
            ReadSettingManager.getInstance().setTypeface("")
        }
        // Adds a "system font" entry at index 0 of the caller's list itself, not of a copy.
        value.add(0, TypefaceBean(language = "系统字体"))

        val instance = DialogPlus.newDialog(getContext())
                .setContentHolder(ViewHolder(R.layout.typeface_dialog_layout))
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setExpanded(false)
                .create()
        var recyclerView = instance.holderView.findViewById<RecyclerView>(R.id.typefaceRecyclerView)
        recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        val mAdapter = TypefaceAdapter(value, recyclerView)
        mAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                var data = adapter!!.data.get(i) as TypefaceBean
                when (view.id) {
                    R.id.downloadBtn -> {
                        // Starts the download only if storage write permission is already held;
                        // otherwise checkPermission asks for it, and the reader has to tap again
                        // after granting it.
                        if (checkPermission()) {
                            data.languageUrl?.let {
                                Aria.download(this@ReadActivity)
                                        .load(it)     //读取下载地址
                                        .setFilePath(CommonConstants.FONT_CACHE_PATH + data.language, true) //设置文件保存的完整路径
                                        .useServerFileName(false)
                                        .start()
                            }
                        }
                    }
                }
            }
        })
        mAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                // Keeps a single selection by clearing select on every entry before marking the
                // tapped one; the font file is resolved against FONT_CACHE_PATH.
                value.forEach { it.select = false }
                var data = adapter!!.data.get(i) as TypefaceBean
                data.select = true
                mAdapter.notifyDataSetChanged()
                readFragment?.let { it.setTypeface(data.getTypeface(CommonConstants.FONT_CACHE_PATH)) }
            }
        }
        adapterTypeface = mAdapter
        recyclerView.adapter = adapterTypeface
        instance.holderView.findViewById<View>(R.id.downIv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                instance.dismiss()
            }
        })
        instance.show()
    }

    fun running(task: DownloadTask) {
        // Finds the row by the download key and shows the percentage as text, so 42 becomes "42%".
        adapterTypeface?.setProgress(TypefaceBean.TypefaceState.DOWNLOAD, task.key, task.percent.toString() + "%")
    }

    fun taskComplete(task: DownloadTask) {
        // Marks the row with the OTHER state and "100%".
        adapterTypeface?.setProgress(TypefaceBean.TypefaceState.OTHER, task.key, "100%")
    }

    /**
     * Returns true only when the permission is already held. Otherwise it asks with request code 1
     * and returns false right away, without waiting for the answer.
     */
    fun checkPermission(): Boolean {
        return if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            true
        } else {
            EasyPermissions.requestPermissions(this, "需要获取您的读写权限",
                    1, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            false
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which reports back through onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        showToast("相关权限获取成功")
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        showToast("请同意相关权限，否则功能无法使用");
    }

    var type: SHARE_MEDIA? = null
    /**
     * Remembers the chosen share target before asking for the share link; the shareIv click asks
     * for the link without setting it, so type keeps its last value.
     */
    fun share(type: SHARE_MEDIA) {
        this.type = type
        presenter.shareUrl(mCollBook?._id)
    }

    var shareListener: UmengListener.ShareListener = object : UmengListener.ShareListener {
        override fun onCancel(platform: SHARE_MEDIA?) {
            showToast("分享取消")
        }

        override fun onSuccess(platform: SHARE_MEDIA?) {
            showToast("分享成功")
        }

        override fun onFail(platform: SHARE_MEDIA?, t: Throwable?) {
            // When the error has no message, the elvis return leaves the callback without a toast.
            showToast(t?.message ?: return)
        }

        override fun onBeforStart(type: SHARE_MEDIA?, shareAction: ShareAction?) {
            CustomLog.e("shareAction start!")
        }

    }

    override fun onStart() {
        super.onStart()
        // Marks the start of reading with 1 here and the end with 2 in onStop, so each visible
        // period is bracketed.
        presenter.updateStartEndReadTime(1)
    }

    override fun onStop() {
        super.onStop()
        presenter.updateStartEndReadTime(2)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val mSettingManager = ReadSettingManager.getInstance()
        // Volume keys turn pages only when the setting is on; otherwise every key goes to the
        // default handling.
        if (mSettingManager.isVolumeTurnPage()) {
            if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
                // Each volume key first closes the drawer, then hides the menu, and each of these
                // uses up the press without turning a page. After that the fragment's result
                // decides whether the key was handled, and false is returned when there is no
                // fragment.
                if (mDlSlide.isDrawerOpen(Gravity.START)) {
                    mDlSlide.closeDrawer(Gravity.START)
                    return true
                }
                if (readTopMenu.visibility == View.VISIBLE) {
                    toggleMenu(true)
                    return true
                }
                readFragment?.let {
                    return it.skipToNextPage()
                }
                return false
            } else if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
                if (mDlSlide.isDrawerOpen(Gravity.START)) {
                    mDlSlide.closeDrawer(Gravity.START)
                    return true
                }
                if (readTopMenu.visibility == View.VISIBLE) {
                    toggleMenu(true)
                    return true
                }
                readFragment?.let {
                    return it.skipToPrePage()
                }
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    fun freshCatlog() {
        adapter?.notifyDataSetChanged()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // When the UI is hidden, the image memory cache is cleared fully; the level-based trim
        // runs for every level.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            ImageLoadUtils.clearMemory(this)
        }
        ImageLoadUtils.trimMemory(this, level)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        ImageLoadUtils.clearMemory(this)
    }

    fun showSettingDialog() {
        // Shown at once with full display width, anchored to the bottom; the builder's show
        // returns the dialog whose window is then resized.
        val dialog = android.app.AlertDialog.Builder(this, R.style.bottom_dialog_transparent).show()

        var windowManager = windowManager
        var window = dialog.window

        if (window == null) throw NullPointerException()
        var layoutParams = window.attributes
        val d = windowManager.defaultDisplay
        layoutParams.width = d.width
        layoutParams.gravity = Gravity.BOTTOM
        window!!.attributes = layoutParams

        val view = LayoutInflater.from(this).inflate(R.layout.dialog_setting, null)
        dialog.setContentView(view)
        var recyclerView = view.findViewById(R.id.bgRecyclerView) as RecyclerView
        recyclerView.setHasFixedSize(true)
        val layoutManager = GridLayoutManager(this, 5)
        recyclerView.layoutManager = layoutManager
        // Five reading background colors in a 5-column grid; the saved page style is marked as
        // checked.
        var mColor = arrayListOf(R.color.read_bg_1, R.color.read_bg_2, R.color.read_bg_3, R.color.read_bg_4, R.color.read_bg_5)
        val mAdapter = ReadBgAdapter(mColor, recyclerView)
        mAdapter.setPageStyleChecked(mSettingManager?.pageStyle)
        mAdapter.setOnItemClickListener(ReadBgItemClickListener(mAdapter, this, recyclerView))
        adapterBg = mAdapter
        recyclerView.adapter = adapterBg

        val mIvBrightnessMinus = view.findViewById(R.id.mIvBrightnessMinus) as ImageView
        val mIvBrightnessPlus = view.findViewById(R.id.mIvBrightnessPlus) as ImageView
        val mCbBrightnessAuto = view.findViewById(R.id.mCbBrightnessAuto) as CheckBox
        val mSbBrightness = view.findViewById(R.id.mSbBrightness) as SeekBar
        mIvBrightnessMinus.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Minus turns auto brightness off first, then lowers the value by one but not
                // below 0: at 5 it becomes 4 and is applied and saved, and at 0 nothing changes.
                if (mCbBrightnessAuto.isChecked()) {
                    mCbBrightnessAuto.setChecked(false)
                }
                val progress = mSbBrightness.progress
                if (progress - 1 >= 0) {
                    mSbBrightness.progress = progress - 1
                    BrightnessUtils.setBrightness(this@ReadActivity, progress - 1)
                    ReadSettingManager.getInstance().brightness = progress - 1
                }
            }
        })
        mIvBrightnessPlus.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mCbBrightnessAuto.isChecked()) {
                    mCbBrightnessAuto.setChecked(false)
                }
                val progress = mSbBrightness.progress
                // Plus raises the value by one up to the bar's max, applying it to the window and
                // saving it.
                if (progress + 1 <= mSbBrightness.max) {
                    mSbBrightness.progress = progress + 1
                    BrightnessUtils.setBrightness(this@ReadActivity, progress + 1)
                    ReadSettingManager.getInstance().brightness = progress + 1
                }
            }
        })
        mSbBrightness.setProgress(mBrightness)
        // Applies the starting brightness when the dialog opens: the default when auto is on,
        // otherwise the saved value.
        if (isBrightnessAuto) {
            BrightnessUtils.setDefaultBrightness(this@ReadActivity)
        } else {
            BrightnessUtils.setBrightness(this@ReadActivity, ReadSettingManager.getInstance().getBrightness())
        }

        mSbBrightness.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            // Brightness is applied and saved only when the finger lifts, not while dragging;
            // moving the bar also turns auto off.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                var progress = seekBar.getProgress()
                if (mCbBrightnessAuto.isChecked()) {
                    mCbBrightnessAuto.setChecked(false)
                }
                BrightnessUtils.setBrightness(this@ReadActivity, progress)
                ReadSettingManager.getInstance().brightness = progress
            }
        })
        mCbBrightnessAuto.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            // Checking applies the system screen brightness, and unchecking applies the bar value.
            // The choice is saved either way, and the label color shows the state.
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    mCbBrightnessAuto.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color))
                    BrightnessUtils.setBrightness(this@ReadActivity, BrightnessUtils.getScreenBrightness(this@ReadActivity))
                } else {
                    mCbBrightnessAuto.setTextColor(ContextCompat.getColor(getContext(), R.color.color_b2b2b2))
                    BrightnessUtils.setBrightness(this@ReadActivity, mSbBrightness.progress)
                }
                ReadSettingManager.getInstance().setAutoBrightness(isChecked)
            }
        })
        // Runs after the listener is attached, so if the saved state differs from the box's
        // current state, the listener applies and saves it.
        mCbBrightnessAuto.setChecked(isBrightnessAuto)

        var mTvTypeface = view.findViewById(R.id.typefaceTv) as TextView
        // Shows the last path segment of the saved typeface, so "a/b/name" shows "name"; an empty
        // path shows "system font".
        mTvTypeface.text = if (TextUtils.isEmpty(mSettingManager?.typeface)) "系统字体" else {
            mSettingManager?.typeface?.split(File.separator)?.last()
        }

        mTvTypeface.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Asks the presenter for the typeface list and closes this dialog, so the two
                // dialogs are never open together.
                presenter.typeface()
                dialog.dismiss()
            }
        })
        var fontRecyclerView = view.findViewById(R.id.textSizeRecyclerView) as RecyclerView
        var fontSubTv = view.findViewById(R.id.mTvFontMinus) as ImageView
        var fontAddTv = view.findViewById(R.id.mTvFontPlus) as ImageView

        fontRecyclerView.setHasFixedSize(true)
        val fontLayoutManager = GridLayoutManager(this, 5)
        fontRecyclerView.layoutManager = fontLayoutManager
        // The text size grid reuses the color resource list only as five items for
        // TextSizeAdapter.
        var colorJson = arrayListOf(R.color.read_bg_1, R.color.read_bg_2, R.color.read_bg_3, R.color.read_bg_4, R.color.read_bg_4)
        var fontAdapter = TextSizeAdapter(colorJson, fontRecyclerView)
        fontAdapter.setTextSizeChecked(mSettingManager?.textSizeLevel!!)
        fontAdapter.setOnItemClickListener(TextSizeItemClickListener(fontAdapter, this, fontRecyclerView))
        textSizeAdapter = fontAdapter
        fontRecyclerView.adapter = textSizeAdapter


        fontSubTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (mSettingManager != null) {
                    // minusTextsize returns -1 when the level is already the lowest. The level is
                    // then kept at 0 and a toast is shown. Otherwise the new level is saved,
                    // turned into a size, sent to the fragment and marked in the grid.
                    mTextSizeLevel = mSettingManager!!.minusTextsize(mTextSizeLevel)
                    if (mTextSizeLevel == -1) {
                        mTextSizeLevel = 0
                        showToast("字体已经最小啦")
                    } else {
                        mSettingManager?.textSizeLevel = (mTextSizeLevel)
                        val textSize = mSettingManager!!.getTextSize(mTextSizeLevel)
                        readFragment?.let { it.setTextSize(textSize) }
                        textSizeAdapter?.let {
                            it.setTextSizeChecked(mTextSizeLevel)
                        }
                    }
                }
            }
        })

        fontAddTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (mSettingManager != null) {
                    // plusTextsize returns -1 past the top. The level is then kept at the last
                    // index of TEXTSIZE; otherwise the same save, apply and mark steps run.
                    mTextSizeLevel = mSettingManager!!.plusTextsize(mTextSizeLevel)
                    if (mTextSizeLevel == -1) {
                        mTextSizeLevel = ReadSettingManager.TEXTSIZE.size - 1
                        showToast("字体已经最大啦")
                    } else {
                        mSettingManager?.textSizeLevel = (mTextSizeLevel)
                        val textSize = mSettingManager!!.getTextSize(mTextSizeLevel)
                        readFragment?.let { it.setTextSize(textSize) }
                        textSizeAdapter?.let {
                            it.setTextSizeChecked(mTextSizeLevel)
                        }
                    }
                }
            }
        })

        // 间距设置
        textMarginIv1 = view.findViewById(R.id.textMarginIv1) as ImageView
        // Kept in fields so that setLevel can reset all three margin icons; the current saved
        // level is marked when the dialog opens.
        textMarginIv2 = view.findViewById(R.id.textMarginIv2) as ImageView
        textMarginIv3 = view.findViewById(R.id.textMarginIv3) as ImageView
        setLevel(mSettingManager?.lineMarginLevel!!)
        textMarginIv1?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 小
                setLevel(0)
                readFragment?.let { it.setLineMargin(0) }
            }
        })

        textMarginIv2?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 中
                setLevel(1)
                readFragment?.let { it.setLineMargin(1) }
            }
        })

        textMarginIv3?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 大
                setLevel(2)
                readFragment?.let { it.setLineMargin(2) }
            }
        })

        // 翻页效果
        val mode = ReadSettingManager.getInstance().pageMode
        // Kept in fields so that switchType can recolor both labels; the saved page mode is
        // highlighted first.
        turnTv1 = view.findViewById(R.id.turnTv1) as TextView
        turnTv2 = view.findViewById(R.id.turnTv2) as TextView

        switchType(mode)
        turnTv1?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 左右
                switchType(PageMode.SLIDE)
                readFragment?.let { it.setPageMode(PageMode.SLIDE) }
            }
        })
        turnTv2?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 仿真
                switchType(PageMode.SIMULATION)
                readFragment?.let { it.setPageMode(PageMode.SIMULATION) }
            }
        })
        var moreLl = view.findViewById(R.id.ll_more) as LinearLayout
        // Closes the dialog before opening the full settings screen.
        moreLl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dialog.dismiss()
                nextActivity(ReadSettingActivity::class.java)
            }
        })
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
    }

    /**
     * Resets all three icons to their unselected images and then marks only pos; a value outside 0
     * to 2 leaves all three unselected.
     */
    private fun setLevel(pos: Int) {
        textMarginIv1?.setImageResource(R.drawable.text_margin_min_0)
        textMarginIv2?.setImageResource(R.drawable.text_margin_mid_0)
        textMarginIv3?.setImageResource(R.drawable.text_margin_max_0)
        when (pos) {
            0 -> {
                textMarginIv1?.setImageResource(R.drawable.text_margin_min_1)
            }
            1 -> {
                textMarginIv2?.setImageResource(R.drawable.text_margin_mid_1)
            }
            2 -> {
                textMarginIv3?.setImageResource(R.drawable.text_margin_max_1)
            }
        }
    }

    private var turnTv1: TextView? = null
    private var turnTv2: TextView? = null
    /**
     * Both labels go back to the normal color, and only SLIDE or SIMULATION gets the highlight;
     * any other mode leaves both in the normal color.
     */
    fun switchType(mode: PageMode) {
        turnTv1?.setTextColor(resources.getColor(R.color.normal_color))
        turnTv2?.setTextColor(resources.getColor(R.color.normal_color))
        when (mode) {
            PageMode.SLIDE -> {
                turnTv1?.setTextColor(resources.getColor(R.color.main_color))
            }
            PageMode.SIMULATION -> {
                turnTv2?.setTextColor(resources.getColor(R.color.main_color))
            }
        }
    }

    private var textMarginIv1: ImageView? = null;
    private var textMarginIv2: ImageView? = null;
    private var textMarginIv3: ImageView? = null;

    override fun onResume() {
        super.onResume()
        // If the purchase dialog is still showing when the screen resumes, it is closed and
        // account info is fetched again.
        if (mDialog?.isShowing == true) {
            mDialog?.dismiss()
            presenter.accountInfo()
        }
    }

    /**
     * Not assigned anywhere in this class; onResume reads mDialog.
     */
    var mDialog: PurchaseChapterDialog? = null
    var mAccountBean: AccountInfoBean? = null
    var unlockInfoBean: BatchUnlockInfoBean? = null
    var url: String? = null
}
