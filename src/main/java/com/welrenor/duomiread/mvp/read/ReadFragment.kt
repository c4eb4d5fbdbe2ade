/*
 * Shows one book in a PageView and keeps the hosting ReadActivity in step with it. initData takes
 * the book from CurrentBookManager, creates the PageLoader, wires the touch, page-change, slider
 * and text-select listeners, and asks the presenter for the chapter list. The presenter answers
 * through the ReadingControl callbacks, which feed chapters into the loader and report unlocks.
 * Paid chapters arrive as SkipChapterBean events: payChapter stores pos and chapter and requests
 * the account, then showAccountInfo either unlocks at once by auto-pay or posts a message that
 * mHandler turns into an UnlockChapterDialog. The steps share pos, chapter, novelId and mCollBook,
 * so pos and chapter must be set before the account reply comes back.
 */
package com.welrenor.duomiread.mvp.read

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import com.zennorex.appbase.base.BaseAppCompatFragment
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.mvp.MvpView
import com.zennorex.appbase.utils.CustomLog
import com.zennorex.appbase.utils.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.BookChapterBean
import com.welrenor.duomiread.model.bean.CollBookBean
import com.welrenor.duomiread.model.bean.ReadSelectPopupItemBean
import com.welrenor.duomiread.model.bean.SkipChapterBean
import com.welrenor.duomiread.model.local.BookRepository
import com.welrenor.duomiread.mvp.dialog.CorrectionDialog
import com.welrenor.duomiread.mvp.dialog.UnlockChapterDialog
import com.welrenor.duomiread.mvp.read.lastpage.LastPageActivity
import com.welrenor.duomiread.mvp.read.share.ShareActivity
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
import com.welrenor.duomiread.widget.page.slider.ISliderListener
import com.welrenor.duomiread.widget.popup.ReadSelectPopupWindow
import kotlinx.android.synthetic.main.read_fragment.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReadFragment : BaseAppCompatFragment(){

    override fun getPresenter(): MvpPresenter? {
        return presenter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
    }

    /**
     * Builds every collaborator from scratch: a new presenter, a new popup and a new loader
     * listener set. buyVipSucceed calls it again, so each run replaces what the previous run made.
     */
    fun initData() {
        super.init()
        stopLoadingAnima()
        // The anonymous ReadingControl holds the presenter callbacks. They read the fragment's
        // shared pos, chapter and novelId fields at the moment they run, not when they were
        // created.
        presenter = ReadingPresenter(object : ReadingControl(this as MvpView) {

            // Decides between paying at once and asking the user, using the chapter that
            // payChapter stored, so chapter must be non-null when this runs.
            override fun showAccountInfo(bean: AccountInfoBean) {
                CustomLog.d(chapter.toString())
                CustomLog.d(bean.bookBean.toString())
                // With auto-pay off, the dialog is always shown through mHandler, as in the else
                // branch below.
                if (SPUtils.getBoolean("whether_auto_pay", false)){

                    // The dialog is shown only when neither balance covers its price. Example:
                    // bookBean 10 against bookBeans 30 and bookCoin 5 against payMoney 20 gives
                    // the dialog. With bookCoin 25 the unlock goes ahead instead.
                    if (bean.bookBean < chapter!!.bookBeans && bean.bookCoin < chapter!!.payMoney){
                        val msg = Message()
                        msg.what = 1
                        msg.obj = bean
                        mHandler.sendMessage(msg)
                    }else{
                        // Pay mode "2", which is also the default when nothing is stored, tries
                        // beans first. Any other mode tries coins first. Each mode falls back to
                        // the other currency. Example: in mode "2", bookBean 10 < 30 with coins
                        // sufficient pays by BOOKCOIN.
                        if ("2" == SPUtils.getString("default_pay_mode", "2")){
                            if (bean.bookBean >= chapter!!.bookBeans){
                                presenter?.unlockChapter(chapter?.bookId, chapter?.id, CommonConstants.BOOKBEANS)
                            }else{
                                presenter?.unlockChapter(chapter?.bookId, chapter?.id, CommonConstants.BOOKCOIN)
                            }
                        }else{
                            if (bean.bookCoin >= chapter!!.payMoney){
                                presenter?.unlockChapter(chapter?.bookId, chapter?.id, CommonConstants.BOOKCOIN)
                            }else{
                                presenter?.unlockChapter(chapter?.bookId, chapter?.id, CommonConstants.BOOKBEANS)
                            }
                        }
                    }
                }else{
                    val msg = Message()
                    msg.what = 1
                    msg.obj = bean
                    mHandler.sendMessage(msg)
                }

            }

            // The cast requires the presenter to pass an ArrayList. A cover entry is inserted at
            // index 0, so every loader chapter index is one above its place in the presenter's
            // list.
            override fun showCategory(bookChapterList: List<BookChapterBean>?) {
                val chapterList = bookChapterList as ArrayList<BookChapterBean>
                chapterList.add(0, BookChapterBean(null, "1封面", "", true, true, 0, 0, novelId, 0, 0))
                mPageLoader?.collBook?.setBookChapters(chapterList)
                mPageLoader?.refreshChapterList()
            }

            // Fires when chapter content has loaded and lets the activity refresh its view of the
            // loader.
            override fun finishChapter() {
                (activity as? ReadActivity)?.freshChapter(mPageLoader)
            }

            override fun failChapter() {
                mPageLoader?.chapterError()
            }

            // Only local books recover: the stored chapter list is reloaded from BookRepository
            // and gets the same cover entry at index 0 that showCategory adds. For other books the
            // error is ignored here.
            override fun errorChapter() {
                if (mCollBook!!.isLocal) { // 如果为本地书籍
                    mPageLoader?.collBook?.bookChapters = BookRepository.getInstance().getCollBook(novelId).bookChapters
                    mPageLoader?.collBook?.bookChapters?.add(0, BookChapterBean(null, "1封面", "", true, true, 0, 0, novelId, 0, 0))
                    mPageLoader?.refreshChapterList()
                }
            }

            override fun addShelvesSuccess(needFinish: Boolean) {
                (activity as? ReadActivity)?.addShelvesSuccess(needFinish)
            }

            // Marks the chapter bought in both the TxtChapter and the stored bean, and drops the
            // cached chapter info for that title. It then refreshes the activity's catalogue and
            // reopens the chapter at pos.
            override fun unlockSuccess() {
                chapter?.status = true
                mPageLoader?.collBook?.bookChapters?.getOrNull(pos)?.purchaseState = true // the list rebuilt from it keeps the unlock
                BookRepository.getInstance().delChapterInfo(novelId, chapter!!.title)
                (activity as? ReadActivity)?.freshCatlog()
                if (chapter != null){
                    val chapterList  = ArrayList<TxtChapter>()
                    chapterList.add(chapter!!)
                    skipToChapter(pos)
                }
            }

        })

        mCollBook = CurrentBookManager.collBook
        novelId = mCollBook?._id

        // Popup actions are matched by list position in the click handler below: 0 shares and 1
        // copies.
        var list_dialog = ArrayList<ReadSelectPopupItemBean>()
        list_dialog.add(ReadSelectPopupItemBean(0, "分享", R.mipmap.select_share))
        list_dialog.add(ReadSelectPopupItemBean(0, "复制", R.mipmap.select_copy))

        selectAdapter = ReadSelectPopupAdapter(list_dialog)
        selectAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The text is read before the action and the slider is hidden after any item
                // click.
                val text = readPage.currentSelectedText
                when (position) {
                    0 -> {//分享
                        startActivity(
                                Intent(activity, ShareActivity::class.java).apply {
                                    putExtra("IMG", mCollBook?.cover)
                                    putExtra("TEXT", text)
                                    putExtra("AUTH", mCollBook?.author)
                                    putExtra("NOVEL", mCollBook?.title)
                                    putExtra("NOVELID", mCollBook?._id)
                                }
                        )
                    }
                    1 ->{//复制
                        // The service is looked up through the activity, so copying needs an
                        // attached activity.
                        val clipboard: ClipboardManager? = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip: ClipData = ClipData.newPlainText("Label", text)

                        (clipboard as ClipboardManager).setPrimaryClip(clip);
                        showToast("复制成功")
                    }
                    2 -> {//纠错
                        if (activity != null){
                            CorrectionDialog(activity!!){

                            }.show()
                        }
                    }
                }
                readPage.hideSlider()
            }
        })

        // The popup keeps showing when the user touches outside it and does not intercept touches.
        // It is closed only by onReleaseSlider.
        popup = ReadSelectPopupWindow(context!!, 0).setAdapter(selectAdapter!!)
        popup?.setAllowDismissWhenTouchOutside(false)
        popup?.setAllowInterceptTouchEvent(false)

        // Without a current book the loader stays null, and every later mPageLoader?. call in this
        // class does nothing.
        if (mCollBook != null) {
            mPageLoader = readPage.getPageLoader(mCollBook!!)
        }

        readPage.setTouchListener(object : PageView.TouchListener {

            override fun center() {
                (activity as? ReadActivity)?.toggleMenu(true)
            }

            override fun prePage() {}

            override fun nextPage() {}

            override fun cancel() {}

            // Opens LastPageActivity when the reader pages past the end of the book.
            override fun lastPage() {
                if (context != null){
                    context?.startActivity(Intent(context, LastPageActivity::class.java))
                }
            }

            override fun exit() {
                (activity as? ReadActivity)?.onBackPressed()
            }

            // Returns false when detached. Otherwise it returns the inverse of hideReadMenu, so
            // the result is false whenever hideReadMenu reports true.
            override fun onTouch(): Boolean {
                return if (activity == null){
                    false
                }else {
                    !((activity!!) as ReadActivity).hideReadMenu()
                }
            }
        })
        mPageLoader?.setOnPageChangeListener(
                object : PageLoader.OnPageChangeListener{
                    override fun onCategoryFinish(chapters: MutableList<out TxtChapter>) {
                        (activity as? ReadActivity)?.refreshItems(chapters)
                    }

                    override fun onChapterChange(pos: Int) {
                        (activity as? ReadActivity)?.chapterChange(pos)
                    }

                    override fun onPageChange(pos: Int) {

                    }

                    // The activity receives the last page index, not the count. Example: count 10
                    // and current 3 are passed as 9 and 3.
                    override fun onPageCountChange(count: Int, current: Int) {
                        (activity as? ReadActivity)?.setReadProgress(count - 1, current, mPageLoader)
                    }

                    // Asks the presenter to load the content of the requested chapters.
                    // finishChapter or failChapter later reports the result.
                    override fun requestChapters(requestChapters: MutableList<out TxtChapter>) {
                        presenter?.loadChapter(novelId, requestChapters)
                        (activity as? ReadActivity)?.scrollToChapter(mPageLoader)
                    }
                }
        )
        readPage.setOnSliderListener(object : ISliderListener {
            override fun onReleaseSlider() {
                if (popup != null && popup!!.isShowing) {
                    popup!!.dismiss()
                }
            }

            // Shows the popup only if it is hidden, placed at the selected char's left edge and
            // raised by half the popup's height above its top.
            override fun onShowSlider(txtChar: TxtChar) {
                if (popup != null && !popup!!.isShowing) {
                    (popup as ReadSelectPopupWindow).showPopupWindow(txtChar.Left, txtChar.Top - popup!!.height / 2)
                }
            }
        })
        readPage.setOnTextSelectListener(object : ITextSelectListener {
            override fun onTextSelected(selectText: String) {
                CustomLog.e("selectText:",selectText)
            }

            override fun onTextChanging(firstSelectedChar: TxtChar?, lastSelectedChar: TxtChar?) {

            }

            override fun onTextChanging(selectText: String) {

            }
        })
        presenter?.loadCategory(novelId)
    }

    /**
     * Returns the loader's current chapter position and throws if no loader exists yet.
     */
    val currentPagePosition: Int
        get() = mPageLoader!!.mCurChapterPos

    /**
     * Empties the loader's chapter list before the reload, so showCategory fills it from scratch
     * with one cover entry.
     */
    fun getCatlog(){
        mPageLoader?.collBook?.bookChapters?.clear()
        presenter?.loadCategory(novelId)
    }

    fun toggleNightMode(isNightMode: Boolean) {
        mPageLoader?.setNightMode(isNightMode)
    }

    fun setTextSize(textSize: Int) {
        mPageLoader?.setTextSize(textSize)
    }

    fun setPageMode(mode: PageMode) {
        mPageLoader?.setPageMode(mode)
    }

    /**
     * The loader method takes no level, so the level is written to the shared ReadSettingManager
     * before the call.
     */
    fun setLineMargin(level: Int) {
        ReadSettingManager.getInstance().lineMarginLevel = level
        mPageLoader?.setLineMargin()
    }

    fun setTypeface(path: String) {
        mPageLoader?.setTypeface(path)
    }

    /**
     * 设置进度条
     *
     * @param progress  当前页进度
     */
    fun setReadProgress(progress: Int) {
        // Skips only when the requested page differs from the current one. Example: progress 4
        // while on page 4 does nothing.
        if (mPageLoader == null || progress != mPageLoader?.getPagePos()!!) {
            mPageLoader?.skipToPage(progress)
        }
    }

    /**
     * 跳转前一个章节
     */
    fun preChapter() {
        mPageLoader?.skipPreChapter()
    }

    /**
     * 跳转下一个章节
     */
    fun nextChapter() {
        mPageLoader?.skipNextChapter()
    }

    /**
     * 跳转到指定章节
     *
     * @param pos     位置
     */
    fun skipToChapter(pos: Int) {
        mPageLoader?.skipToChapter(pos)
    }

    /**
     * The presenter reports back through addShelvesSuccess, which passes needFinish on to the
     * activity.
     */
    fun addShelf(needFinish: Boolean) {
        presenter?.addShelves(mCollBook?._id, needFinish)
    }

    /**
     * Returns false when there is no loader. Otherwise it returns the loader's own result.
     */
    fun skipToPrePage(): Boolean {
        return if (mPageLoader != null) mPageLoader!!.skipToPrePage() else false
    }

    fun skipToNextPage(): Boolean {
        return if (mPageLoader != null) mPageLoader!!.skipToNextPage() else false
    }

    /**
     * The loader is released and the presenter detached before the base class tears down the
     * fragment.
     */
    override fun onDestroy() {
        mPageLoader?.onDestroy()
        presenter?.detachView()
        super.onDestroy()
    }

    fun isOpen():Boolean{
        return if (mPageLoader != null) mPageLoader!!.isChapterOpen else false
    }

    /**
     * 付费章节：已登录时查询账户信息，未登录时提示登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payChapter(bean: SkipChapterBean) {
        // When logged in, the chapter comes from the loader's chapterCategory at the event's
        // position, which includes the cover entry at 0. An existing dialog is pointed at this
        // chapter before the account is requested.
        if (AccountHelper.isLogin()) {
            pos = bean.position
            chapter = mPageLoader?.chapterCategory?.get(pos)
            dialogUnlock?.setTxtChapter(chapter)
            presenter?.accountInfo()
        } else {
            // When logged out, pos is still recorded so a later refresh can return to this
            // chapter. The tip's button opens login and dismisses the progress dialog.
            pos = bean.position
            dialogHelper?.showTipLoginDialog(View.OnClickListener {
                nextActivity(LoginActivity::class.java)
                dialogHelper?.dismissProgressDialog()
            })
        }
    }

    override fun onPause() {
        super.onPause()
        // Saves the reading position each time the fragment pauses.
        mPageLoader?.saveRecord()
    }

    /**
     * Closes an open unlock dialog, rebuilds everything through initData, then reloads the
     * catalogue and returns to pos.
     */
    fun buyVipSucceed() {
        if (dialogUnlock != null) {
            if (dialogUnlock?.isShowing!!) {
                dialogUnlock?.dismiss()
            }
        }
        initData()
        unLockSucceedAndFresh()
    }

    fun unLockSucceedAndFresh() {
        getCatlog()
        // Drops every cached chapter record for this book so chapters are fetched again. Any
        // exception from the repository is ignored and the jump still happens.
        try {
            BookRepository.getInstance().delAllChapterInfo(novelId)
        } catch (e: Exception) {
        }
        skipToChapter(pos)
    }

    protected override fun getLayoutId(): Int {
        return R.layout.read_fragment
    }

    fun setPageStyle(pageStyle: PageStyle){
        mPageLoader?.setPageStyle(pageStyle)
    }


    private var presenter: ReadingPresenter? = null
    private var popup: ReadSelectPopupWindow? = null
    private var selectAdapter: ReadSelectPopupAdapter? = null
    private var mPageLoader: PageLoader? = null

    /**
     * Created with the fragment, so it runs on the thread that built it. Only message 1, carrying
     * an AccountInfoBean, is handled. Returning false lets the Handler's own handleMessage run
     * too.
     */
    var mHandler: Handler = Handler(Handler.Callback { msg: Message ->
        if (msg.what == 1){

            val bean = msg.obj as AccountInfoBean
                if (activity != null){
                    // The dialog is built once with the chapter current at that time. Later
                    // payChapter calls update its chapter through setTxtChapter, and here only the
                    // account bean is refreshed before it is reshown.
                    if (dialogUnlock == null){
                        dialogUnlock = UnlockChapterDialog(activity!!, chapter, mCollBook!!.cover, mCollBook!!.title, bean,
                                {
                                    CustomLog.d(chapter.toString(),bean.bookBean.toString())
                                    showToast("解锁成功")
                                    chapter?.status = true
                                    mPageLoader?.collBook?.bookChapters?.getOrNull(pos)?.purchaseState = true
                                    BookRepository.getInstance().delChapterInfo(novelId, chapter!!.title)
                                    (activity as? ReadActivity)?.freshCatlog()
                                    if (chapter != null){
                                        val chapterList  = ArrayList<TxtChapter>()
                                        chapterList.add(chapter!!)
                                        skipToChapter(pos)
                                    }
                                },
                                {
                                    // The share callback passes the chosen platform to the
                                    // activity.
                                    platform ->
                                    (activity as? ReadActivity)?.share(platform)
                                })
                        dialogUnlock?.show()
                    }else{
                        if (!dialogUnlock!!.isShowing) {
                            dialogUnlock?.setAccountInfoBean(bean)
                            dialogUnlock?.show()
                        }
                    }
                }

            }

        false
    })
    var dialogUnlock: UnlockChapterDialog? = null
    /**
     * Index in the loader's chapter list of the chapter being paid for. It is set by payChapter
     * and used by every unlock and refresh path to jump back.
     */
    var pos: Int = 0
    internal var mCollBook: CollBookBean? = null
    /**
     * The TxtChapter being unlocked. It is set by payChapter and read by showAccountInfo and both
     * unlock callbacks.
     */
    internal var chapter: TxtChapter? = null
    internal var novelId:String? = null
}
