/*
 * Shows the screen reached after the last page of the book held in CurrentBookManager: its title,
 * whether it is finished, a horizontal list of similar or popular books, and a share button in the
 * toolbar. Results come back through the BookStoreControl callbacks. initData asks the presenter
 * for recommendations, and the share button asks for a share URL, whose callback stores it in url
 * and opens the share dialog. shareListener reads url and the current book only when Umeng builds
 * the share action, so url has to be set before any share starts. Picking a recommendation closes
 * this screen and ReadActivity and opens that book's detail page.
 */
package com.welrenor.duomiread.mvp.read.lastpage

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zennorex.appbase.base.AppManager
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.StatusBarUtil
import com.zennorex.appbase.view.CommonToolBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennorex.appbase.utils.UmengUtil
import com.dino.library_umeng.UmengListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.SimiPopuBean
import com.welrenor.duomiread.mvp.bookstore.BookStoreControl
import com.welrenor.duomiread.mvp.bookstore.BookStorePresenter
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.read.CurrentBookManager
import com.welrenor.duomiread.mvp.read.ReadActivity
import com.welrenor.duomiread.utils.ModuleUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

class LastPageActivity : BaseActivity() {
    private var adapter:LastPageAdapter?=null
    private var url:String?=null
    private var presenter= BookStorePresenter(object : BookStoreControl(this) {
        override fun showSimilarPopular(bean: List<SimiPopuBean>?) {
            // A null or empty result hides both the list and its section header rather than
            // leaving an empty strip.
            if(bean==null||bean.isEmpty()){
                findViewById<RecyclerView>(R.id.recyclerView).visibility=View.GONE
                findViewById<LinearLayout>(R.id.simLl).visibility=View.GONE
            }else{
                findViewById<RecyclerView>(R.id.recyclerView).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.simLl).visibility=View.VISIBLE
                adapter?.setNewData(bean)
            }
        }

        override fun showSimilarPopularFail() {
        }

        // The URL is stored first because setShareAction builds the shared link from this field.
        // The first two dialog options share to WeChat and WeChat Moments, and the other two only
        // toast a coming-soon message.
        override fun showShareUrl(url: String) {
            this@LastPageActivity.url=url
            this@LastPageActivity.dialogHelper?.showShareDialog(true, View.OnClickListener {
                UmengUtil.umShare(this@LastPageActivity, SHARE_MEDIA.WEIXIN,shareListener)
            }, View.OnClickListener {
                UmengUtil.umShare(this@LastPageActivity, SHARE_MEDIA.WEIXIN_CIRCLE,shareListener)
            }, View.OnClickListener {
                showToast(resources.getString(R.string.comming_soon))
            }, View.OnClickListener {
                showToast(resources.getString(R.string.comming_soon))
            })
        }

    })

    var shareListener=object : UmengListener.ShareListener {
        override fun error(media: SHARE_MEDIA?, err: Throwable?) {
            err?.message?.let { showToast(it) }
        }

        override fun result(media: SHARE_MEDIA?) {
           // A completed share is reported with the current book's id, and the message passed back
           // is shown as a toast.
           ModuleUtils.shareStat(CurrentBookManager.collBook?._id!!){
               showToast(it)
           }
        }

        override fun cancel(media: SHARE_MEDIA?) {
            showToast("取消分享")
        }

        override fun setShareAction(shareAction: ShareAction) {
            // The shared card holds the URL from showShareUrl plus the current book's title, short
            // intro and cover as thumbnail.
            val web = UMWeb(url)
            web.title = CurrentBookManager.collBook?.title//标题
            web.description = CurrentBookManager.collBook?.shortIntro//描述

            web.setThumb(UMImage(this@LastPageActivity, CurrentBookManager.collBook?.cover))


            shareAction.withMedia(web).share()
        }

    }
    override fun getPresenter(): MvpPresenter {
        return  presenter
    }

    override fun setViewId(): Int {
        return R.layout.last_page_activity
    }

    override fun initData() {
        super.initData()
        StatusBarUtil.setStatusBarDarkTheme(this,false)
        val toolbar = findViewById<CommonToolBar>(R.id.toolbar)
        toolbar.moreColor = resources.getColor(android.R.color.white)
        toolbar.btnBackColor = resources.getColor(android.R.color.white)
        toolbar.moreResource = R.mipmap.share
        toolbar.addOnBackListener(View.OnClickListener {
            onBackPressed()
        })
        toolbar.addOnMoreListener (View.OnClickListener {
            // This only requests the URL; the dialog opens later, from showShareUrl.
            presenter.shareUrl(CurrentBookManager.collBook?._id)
        })
        findViewById<TextView>(R.id.nameTv).setText("《"+CurrentBookManager.collBook?.title+"》")
        CurrentBookManager.collBook?.let {
            var isFinish:Boolean=it.isFinish

            // A finished book gets the complete marker; otherwise the tip says the author is still
            // writing.
            findViewById<TextView>(R.id.tipTv).setText(if (isFinish) "全本完" else "未完待续，作者大大奋笔中~" )
        }
       with(findViewById<RecyclerView>(R.id.recyclerView)){
            setHasFixedSize(true)
           layoutManager=LinearLayoutManager(this@LastPageActivity.context).apply {
               orientation=LinearLayoutManager.HORIZONTAL
           }
       }
        // The adapter starts empty and is filled by setNewData when recommendations arrive. The
        // request for them is sent at the end of initData, after this assignment.
        adapter=LastPageAdapter(null,findViewById<RecyclerView>(R.id.recyclerView))
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                // This closes the screen and asks AppManager to finish ReadActivity, then opens
                // the detail page for the tapped item's novelId.
                finish()
                AppManager.getAppManager().finishActivity(ReadActivity::class.java)
                var bean=adapter.data[position] as SimiPopuBean
                BookDetailActivity.startActivity(context,bean.novelId)
            }

        })
        findViewById<RecyclerView>(R.id.recyclerView).adapter=adapter
        presenter.getSimilarPopular(CurrentBookManager.collBook?._id)
    }
}
