/*
 * Hosts a paged reader for the book held by CurrentBookManager and connects the PageView's
 * PageLoader to a ReadingPresenter. The loader asks for chapter text through requestChapters,
 * which goes to presenter.loadChapter; the presenter answers through finishChapter or failChapter.
 * The catalog is fetched with loadCategory and arrives in showCategory, which adds a cover entry
 * first. For a paid chapter, a SkipChapterBean event sets pos and chapter, then asks for account
 * info. showAccountInfo then either unlocks automatically or posts a message that opens the unlock
 * dialog. RandomReadActivity drives page style, settings and navigation through the public
 * methods.
 */
package com.welrenor.duomiread.mvp.read

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import com.zennorex.appbase.base.BaseAppCompatFragment
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.mvp.MvpView
import com.zennorex.appbase.utils.CustomLog
import com.zennorex.appbase.utils.SPUtils
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.BookChapterBean
import com.welrenor.duomiread.model.bean.CollBookBean
import com.welrenor.duomiread.model.bean.SkipChapterBean
import com.welrenor.duomiread.model.local.BookRepository
import com.welrenor.duomiread.mvp.dialog.UnlockChapterDialog
import com.welrenor.duomiread.mvp.read.lastpage.LastPageActivity
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import com.welrenor.duomiread.widget.page.ITextSelectListener
import com.welrenor.duomiread.widget.page.PageLoader
import com.welrenor.duomiread.widget.page.PageMode
import com.welrenor.duomiread.widget.page.PageStyle
import com.welrenor.duomiread.widget.page.PageView
import com.welrenor.duomiread.widget.page.ReadSettingManager
import com.welrenor.duomiread.widget.page.TxtChapter
import com.welrenor.duomiread.widget.page.TxtChar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RandomReadFragment : BaseAppCompatFragment() {
    /**
     * Stays null when CurrentBookManager has no book, so every delegating method below that uses
     * ?. does nothing.
     */
    private var mPageLoader: PageLoader?=null
    private var mCollBook: CollBookBean?=null
    private var novelId:String?=null
    private var presenter:ReadingPresenter?=null
    /**
     * The chapter being unlocked, set by payChapter before account info is requested;
     * showAccountInfo and both unlock-success paths read it.
     */
    private var chapter:TxtChapter?=null
    var dialogUnlock: UnlockChapterDialog?=null
    /**
     * Chapter index, updated by onChapterChange and by payChapter, and used to reopen the chapter
     * after an unlock.
     */
    var pos=0
    /**
     * Handles message what=1, whose obj is the AccountInfoBean posted from showAccountInfo, by
     * showing the unlock dialog; returning false leaves the message to Handler's own handleMessage
     * as well.
     */
    var mHandler = Handler(Handler.Callback {
        when(it.what){
            1->{
                val info = it.obj as AccountInfoBean
                if(activity==null) return@Callback false
                // The dialog is built once and reused; later messages only refresh its account
                // info and show it again if it is hidden.
                if (dialogUnlock == null) {
                    dialogUnlock = UnlockChapterDialog(
                        activity!!, chapter, mCollBook!!.cover, mCollBook!!.title, info,
                        {
                            CustomLog.d(chapter.toString(),info.getBookBean().toString())
                            showToast("解锁成功")
                            // Marks the chapter unlocked and removes its stored chapter info by
                            // title before jumping back to pos, so the chapter is opened again as
                            // unlocked.
                            chapter?.status = true
                            BookRepository.getInstance().delChapterInfo(novelId, chapter!!.title)
                            if (chapter != null) {
                                val resChapter = java.util.ArrayList<TxtChapter>()
                                resChapter.add(chapter!!)
                                skipToChapter(pos)
                            }
                        },
                        {
                            (activity as? RandomReadActivity)?.share(it)
                        })
                    dialogUnlock?.show()
                } else {
                    if (!dialogUnlock!!.isShowing) {
                        dialogUnlock?.setAccountInfoBean(info)
                        dialogUnlock?.show()
                    }
                }
            }
        }
        false
    })
    /**
     * Setup runs here because initData looks up R.id.readPage through view, which must already
     * exist.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
    }
    fun initData(){
        super.init()
        stopLoadingAnima()

        presenter=ReadingPresenter(object : ReadingControl(this) {
            override fun showAccountInfo(bean: AccountInfoBean) {
                CustomLog.d(chapter.toString())
                CustomLog.d(bean.getBookBean().toString())
                // With auto-pay on, a chapter is paid without the dialog whenever either balance
                // covers its price.
                if(SPUtils.getBoolean("whether_auto_pay",false)){
                    // Neither currency is enough: for example, 20 beans against 30 bookBeans and
                    // 10 coins against 40 payMoney, so the dialog is shown instead.
                    if(bean.getBookBean()<chapter!!.bookBeans&&bean.getBookCoin()<chapter!!.payMoney){
                        val msg=Message()
                        msg.what=1
                        msg.obj = bean
                        mHandler.sendMessage(msg)
                        return
                    }
                    if("2"==SPUtils.getString("default_pay_mode","2")){
                        if(bean.getBookBean()<chapter!!.bookBeans){
                            presenter?.unlockChapter(chapter?.bookId,chapter?.id,CommonConstants.BOOKCOIN)
                        }else{
                            presenter?.unlockChapter(chapter?.bookId,chapter?.id,CommonConstants.BOOKBEANS)
                        }
                        return
                    }
                    // Any other pay mode prefers coins: with 50 coins against a payMoney of 40 it
                    // pays in BOOKCOIN, otherwise in BOOKBEANS.
                    if(bean.getBookCoin()<chapter!!.payMoney){
                        presenter?.unlockChapter(chapter?.bookId,chapter?.id,CommonConstants.BOOKBEANS)
                    }else{
                        presenter?.unlockChapter(chapter?.bookId,chapter?.id,CommonConstants.BOOKCOIN)
                    }
                    return
                }
                // With auto-pay off, the unlock dialog is always shown.
                val msg = Message()
                msg.what = 1
                msg.obj = bean
                mHandler.sendMessage(msg)

            }

            // The list is cast to ArrayList and given a cover entry at index 0, so real chapters
            // start at index 1 of the loader's catalog.
            override fun showCategory(bookChapterList: List<BookChapterBean>?) {
                (bookChapterList as java.util.ArrayList<BookChapterBean>).add(
                    0, BookChapterBean(null, "1封面", "", true, true, 0, 0, novelId, 0L, 0L)
                )
                mPageLoader?.collBook?.bookChapters =
                        bookChapterList
                mPageLoader?.refreshChapterList()
            }

            override fun finishChapter() {
                // Only when the loader's pageStatus is 1 is the chapter opened, and the call is
                // posted to the UI thread with runOnUiThread.
                if (mPageLoader?.pageStatus == 1) {
                    activity?.runOnUiThread { mPageLoader?.openChapter() }
                }
            }

            override fun failChapter() {
                mPageLoader?.chapterError()
            }

            override fun errorChapter() {
                // Only local books recover from an error, by reloading the chapter list from
                // BookRepository and adding the same cover entry.
                if (mCollBook!!.isLocal) {
                    mPageLoader?.collBook?.bookChapters =
                            BookRepository.getInstance()
                                .getCollBook(novelId).bookChapters
                    mPageLoader?.collBook?.bookChapters
                        ?.add(0, BookChapterBean(null, "1封面", "", true, true, 0, 0, novelId, 0L, 0L))
                    mPageLoader?.refreshChapterList()
                }
            }

            override fun addShelvesSuccess(needFinish:Boolean) {
                (activity as? RandomReadActivity)?.addShelvesSuccess(needFinish)
            }

            // Does the same as the dialog's success callback when the presenter reports that an
            // unlock succeeded.
            override fun unlockSuccess() {
                chapter?.status = true
                BookRepository.getInstance()
                    .delChapterInfo(novelId, chapter!!.title)
                if (chapter != null) {
                    val resChapter = java.util.ArrayList<TxtChapter>()
                    chapter?.let { resChapter.add(it) }
                    skipToChapter(pos)
                }
            }

        })
        // The book must be placed in CurrentBookManager before this fragment starts; otherwise no
        // PageLoader is made.
        mCollBook = CurrentBookManager.collBook
        novelId=mCollBook?._id
        if (mCollBook != null) {
            mPageLoader = (view?.findViewById(R.id.readPage) as PageView).getPageLoader(mCollBook)
        }
        (view?.findViewById(R.id.readPage) as PageView).setCanLongPress(false)
        (view?.findViewById(R.id.readPage) as PageView).setTouchListener(object : PageView.TouchListener {
            override fun onTouch(): Boolean {
                // Returns true only when the activity exists and hideReadMenu returns false, so a
                // touch that closes the menu does not also reach the page.
                return activity!=null&&!(activity as RandomReadActivity).hideReadMenu()
            }

            override fun center() {
                (activity as? RandomReadActivity)?.toggleMenu(true)
            }

            override fun lastPage() {
                context?.startActivity(Intent(context, LastPageActivity::class.java))
            }

            override fun exit() {
                (activity as? RandomReadActivity)?.onBackPressed()
            }

            override fun prePage() {
            }

            override fun nextPage() {
            }

            override fun cancel() {
            }

        })
        mPageLoader?.setOnPageChangeListener(object : PageLoader.OnPageChangeListener {
            override fun onCategoryFinish(chapters: MutableList<out TxtChapter>) {
            }

            override fun onPageCountChange(total: Int, current: Int) {
            }

            override fun onPageChange(pos: Int) {
            }

            override fun onChapterChange(pos: Int) {
                // Keeps the current chapter index so payChapter and the unlock paths can return to
                // it.
                this@RandomReadFragment.pos=pos
            }

            override fun requestChapters(requestChapters: MutableList<out TxtChapter>) {
                // Chapter content is fetched through the presenter. finishChapter or failChapter
                // then reports the result.
                presenter?.loadChapter(novelId,requestChapters)
            }

        })

        (view?.findViewById(R.id.readPage) as PageView).setOnTextSelectListener(object :
            ITextSelectListener {
            override fun onTextChanging(selectText: String) {

            }

            override fun onTextChanging(firstSelectedChar: TxtChar, lastSelectedChar: TxtChar) {

            }

            override fun onTextSelected(selectText: String) {
                CustomLog.e("selectText:", selectText)
            }


        })


        // The first catalog load; its result reaches showCategory.
        presenter?.loadCategory(novelId)

    }

    /**
     * Requires a loaded book, because mPageLoader is accessed with !!.
     */
    fun getCurrentPagePosition(): Int {
        return mPageLoader!!.mCurChapterPos
    }
    fun getCatlog() {

        // The existing chapters are cleared first, so showCategory refills the catalog from
        // scratch.
        mPageLoader?.collBook?.bookChapters?.clear()
        presenter?.loadCategory(novelId)
    }

    fun toggleNightMode(isNightMode: Boolean) {

        mPageLoader?.setNightMode(isNightMode)
    }

    fun setTextSize(size: Int) {

        mPageLoader?.setTextSize(size)
    }

    fun setPageMode(mode: PageMode) {

        mPageLoader?.setPageMode(mode)
    }

    fun setLineMargin(margin: Int) {
        // The level is stored in ReadSettingManager before setLineMargin is called, since that
        // call takes no argument.
        ReadSettingManager.getInstance().lineMarginLevel=margin
        mPageLoader?.setLineMargin()
    }

    fun setTypeface(path: String) {

        mPageLoader?.setTypeface(path)
    }

    /**
     * 设置阅读进度
     */
    fun setReadProgress(pagePos: Int) {
        // Jumps only when the requested page differs from the current one.
        if (mPageLoader == null || pagePos != mPageLoader?.pagePos) {
            mPageLoader?.skipToPage(pagePos)
        }
    }


    /**
     * 上一章
     */
    fun preChapter() {
        mPageLoader?.skipPreChapter()
    }

    /**
     * 下一章
     */
    fun nextChapter() {
        mPageLoader?.skipNextChapter()
    }

    /**
     * 跳到指定章节
     */
    fun skipToChapter(position: Int) {
        mPageLoader?.skipToChapter(position)
    }

    /**
     * 加入书架
     */
    fun addShelf(needFinish: Boolean) {
        presenter?.addShelves(mCollBook?._id,needFinish)
    }

    fun setPageStyle(pageStyle: PageStyle) {
        mPageLoader?.setPageStyle(pageStyle)
    }


    /**
     * Returns false when there is no loader, so the caller cannot turn the page.
     */
    fun skipToPrePage():Boolean {
        return if (mPageLoader==null){
            false
        }else{
            mPageLoader!!.skipToPrePage()
        }
    }


    fun skipToNextPage():Boolean {
        return if (mPageLoader==null){
            false
        }else{
            mPageLoader!!.skipToNextPage()
        }
    }

    override fun onDestroy() {
        if (mPageLoader!=null&&mPageLoader!=null) {
            // Lets the loader release its own state before the presenter is detached.
            mPageLoader?.onDestroy()
        }
        presenter?.detachView()
        super.onDestroy()
    }

    fun isOpen():Boolean{
        return if (mPageLoader==null){
            false
        }else{
            mPageLoader!!.isChapterOpen()
        }
    }

    /**
     * EventBus subscriber delivered on the main thread; it starts the paid-chapter flow for the
     * chapter at bean.position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payChapter(bean: SkipChapterBean) {
        // Logged in: pos indexes the loader's catalog, which includes the cover entry; the dialog
        // is given the new chapter before account info is requested, which leads to
        // showAccountInfo.
        if (AccountHelper.isLogin()) {
            pos = bean.position
            chapter =
                mPageLoader?.getChapterCategory()?.get(pos)
            dialogUnlock?.setTxtChapter(chapter)
            presenter?.accountInfo()
        } else {
            // Logged out: pos is still recorded, then a login prompt is shown that opens
            // LoginActivity.
            pos = bean.position
            getDialogHelper()?.showTipLoginDialog {
                nextActivity(LoginActivity::class.java)
                getDialogHelper()?.dismissProgressDialog()
            }
        }

    }

    override fun onPause() {
        super.onPause()
        // Saves the reading record each time the fragment pauses.
        mPageLoader?.saveRecord()
    }

    /**
     * After a VIP purchase the dialog is closed and initData runs again, creating a fresh
     * presenter and loader before the catalog and chapter are refreshed.
     */
    fun buyVipSucceed() {
        if (dialogUnlock?.isShowing == true){
            dialogUnlock?.dismiss()
        }
        initData()
        unLockSucceedAndFresh()
    }
    fun unLockSucceedAndFresh(){
        getCatlog()
        try{
            // Removes stored chapter info for the whole book so chapters load again; any exception
            // here is ignored.
            BookRepository.getInstance().delAllChapterInfo(novelId)
        }catch (e:Exception){

        }

        skipToChapter(pos)
    }

    override fun getPresenter(): MvpPresenter? = presenter

    override fun getLayoutId(): Int {

        return R.layout.read_fragment
    }
}
