/*
 * Shows a book's chapter list and opens the reader at the chapter the user taps. The list is
 * reloaded through the presenter on every resume and on pull-to-refresh. The presenter answers
 * through the anonymous BookStoreControl, which fills the adapter, restores the saved reading
 * position and runs the unlock and share flows. Sharing goes share() to presenter.shareUrl to
 * showShareUrl, which stores url before UmengUtil calls shareListener.setShareAction, which reads
 * url and mCollBook. mCollBook is taken from CurrentBookManager in initData, and later callbacks
 * force-unwrap it.
 */
package com.welrenor.duomiread.mvp.bookstore.catalog

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.CustomLog
import com.zennorex.appbase.utils.UmengUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dino.library_umeng.UmengListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.BookChapterBean
import com.welrenor.duomiread.model.bean.CollBookBean
import com.welrenor.duomiread.model.local.BookRepository
import com.welrenor.duomiread.mvp.bookstore.BookStoreControl
import com.welrenor.duomiread.mvp.bookstore.BookStorePresenter
import com.welrenor.duomiread.mvp.dialog.UnlockChapterDialog
import com.welrenor.duomiread.mvp.read.CurrentBookManager
import com.welrenor.duomiread.mvp.read.ReadActivity
import com.welrenor.duomiread.widget.page.TxtChapter
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import kotlinx.android.synthetic.main.booklist_activity.*

class CatalogActivity : BaseActivity(){

    // The control holds a reference to this activity, so the presenter's callbacks can update the
    // views directly.
    private val presenter = BookStorePresenter(object :BookStoreControl(this){
        override fun showCatalog(bean:List<BookChapterBean>) {
            refreshLayout.finishRefresh()
            adapter?.showSinglePage(bean)

            // The saved chapter is one-based while rows are zero-based, so a record at chapter 5
            // highlights and scrolls to row 4.
            BookRepository.getInstance().getBookRecord(mCollBook?._id)?.let {
                adapter?.setPosition(it.chapter - 1)
                recyclerView?.scrollToPosition(it.chapter - 1)
            }

        }

        override fun showCatalogFail() {
            refreshLayout.finishRefresh()
            // The error view's retry action runs the same reload as pull-to-refresh.
            adapter?.showNetWorkErrorView { getData() }
        }

        override fun showShareUrl(url:String) {
            this@CatalogActivity.url = url
            // A type set by share() from the unlock dialog skips the chooser; otherwise the dialog
            // offers WeChat, WeChat moments and two options that only show a coming-soon toast.
            if (type != null){
                UmengUtil.umShare(this@CatalogActivity,type!!,shareListener)
            }else {
                dialogHelper?.showShareDialog(true,
                        View.OnClickListener {
                            UmengUtil.umShare(this@CatalogActivity,SHARE_MEDIA.WEIXIN,shareListener)
                        },
                        View.OnClickListener {
                            UmengUtil.umShare(this@CatalogActivity,SHARE_MEDIA.WEIXIN_CIRCLE,shareListener)
                        },
                        View.OnClickListener {
                            showToast(resources.getString(R.string.comming_soon))
                        }, View.OnClickListener {
                    showToast(resources.getString(R.string.comming_soon))
                })
            }
        }

        override fun showAccountInfo(bean:AccountInfoBean) {
            // On success the chapter is marked unlocked, the position and order are returned to
            // the caller, the reader opens at curPosition and this screen closes.
            UnlockChapterDialog(this@CatalogActivity,chapter, mCollBook!!.cover,mCollBook!!.title,bean,{
                showToast("解锁成功")
                chapter?.status = true
                if(null != chapter) {
                    var intent = this@CatalogActivity.intent
                    intent.putExtra("position", this@CatalogActivity.curPosition)
                    intent.putExtra("isReverseOrder", this@CatalogActivity.isReverseOrder)
                    this@CatalogActivity.setResult(Activity.RESULT_OK, intent)
                    ReadActivity.startActivity(this@CatalogActivity.context, mCollBook!!, curPosition)
                    this@CatalogActivity.finish()
                }
            }){
                // The dialog's share callback passes a platform, so the resulting showShareUrl
                // goes straight to that platform.
                share(it)
            }.show()
        }
    })

    // Umeng calls setShareAction once sharing starts, so url must already hold the presenter's
    // link.
    var shareListener: UmengListener.ShareListener = object : UmengListener.ShareListener {

        override fun setShareAction(shareAction: ShareAction) {
            // The link card uses the current book's title, short intro and cover.
            var web = UMWeb(url)
            web.title = mCollBook?.title
            web.description = mCollBook?.shortIntro
            web.setThumb(UMImage(this@CatalogActivity,mCollBook?.cover))
            shareAction.withMedia(web).share()
        }

        override fun error(platform: SHARE_MEDIA?, Throwable: Throwable?) {
            // Only errors that carry a message produce a toast.
            Throwable?.let {
                it.message?.let{showToast(it)}
            }
        }

        override fun result(platform: SHARE_MEDIA?) {
        }

        override fun cancel(platform: SHARE_MEDIA?) {
            showToast("取消分享")
        }
    }

    private var mCuntinue = false
    private var url:String? = null

    var chapter:TxtChapter? = null
    var curPosition = 0
    var mCollBook:CollBookBean? = null
    // Nothing here clears type after a share, so once set, later shares also bypass the chooser.
    var type:SHARE_MEDIA? = null
    var adapter:CatalogAdapter? = null
    var isReverseOrder = false

    override fun setViewId(): Int {
        return R.layout.booklist_activity
    }

    fun share(type:SHARE_MEDIA){
        this.type = type
        presenter.shareUrl(mCollBook?._id)
    }

    override fun getPresenter(): MvpPresenter {
        return presenter
    }

    override fun initData() {
        super.initData()
        // The flag is read from the launching intent and defaults to false.
        mCuntinue = intent.getBooleanExtra("mCuntinue",false)
        CustomLog.d("CUNRINUE:" + mCuntinue)
        mCollBook = CurrentBookManager.collBook
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent(mCollBook?.title)
        toolbar.addOnBackListener(View.OnClickListener {
            onBackPressed()
        })
        toolbar.setMoreTitleContent("正序")
        toolbar.addOnMoreListener(View.OnClickListener {
            // Flipping is ignored during a refresh or before the adapter has data, so the order
            // label cannot drift from the list.
            if (!refreshLayout.isRefreshing && adapter != null && adapter!!.data != null){
                isReverseOrder = !isReverseOrder
                if (isReverseOrder){
                    toolbar.setMoreTitleContent("倒序")
                }else {
                    toolbar.setMoreTitleContent("正序")
                }
                // The rows are reversed in place and redrawn, and then the adapter remaps its
                // highlighted position to the new order.
                adapter?.data?.reverse()
                adapter?.notifyDataSetChanged()
                adapter?.reversePosition()
            }
        })

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = CatalogAdapter(null, recyclerView)
        adapter?.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            var bookChapter = adapter.data[position] as BookChapterBean
            if (null != mCollBook) {
                if (isReverseOrder){
                    // Maps a row of the reversed list to the reader's index, which counts the
                    // cover at 0 as below; with 10 rows, row 0 gives 10.
                    ReadActivity.startActivity(context, mCollBook!!, adapter.data.size - position)
                }else {
                    // In forward order, row 0 opens reader index 1, because the reader counts the
                    // cover as 0.
                    ReadActivity.startActivity(context, mCollBook!!, position + 1)
                }
                // The catalog closes after launching the reader, so Back does not return to it.
                finish()
            }
        })
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener(OnRefreshListener {
            getData()
        })
    }

    override fun onResume() {
        super.onResume()
        // The catalog is refetched on every resume, which also resets the order to forward.
        getData()
    }

    fun getData(){
        // Fresh data arrives in forward order, so the label and flag are reset to match it.
        toolbar.setMoreTitleContent("正序")
        isReverseOrder = false
        presenter.getCatalog(mCollBook?._id)
    }

}
