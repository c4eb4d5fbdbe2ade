/*
 * Shows the details of a recommended book list and lets the user share it or add all of its novels
 * to the bookshelf. startActivity passes the list id as an extra, initData asks the presenter for
 * the details, and the anonymous BookStoreControl callback fills the header, adapter and count
 * text and stores mBean and url. Sharing and adding both depend on that callback having run first.
 * Scrolling fades the toolbar background and the title in over a fixed distance.
 */
package com.welrenor.duomiread.mvp.bookstore.recommend

import android.content.Context
import android.content.Intent
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.text.Html
import android.view.View
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.StatusBarUtil
import com.zennorex.appbase.utils.UmengUtil
import com.zennorex.appbase.utils.ViewUtils
import com.dino.library_umeng.UmengListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.BookListDetailsBean
import com.welrenor.duomiread.model.bean.CustomizedNovalParam
import com.welrenor.duomiread.model.bean.IndexTypeBean
import com.welrenor.duomiread.mvp.bookstore.BookStoreControl
import com.welrenor.duomiread.mvp.bookstore.BookStorePresenter
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity
import com.welrenor.duomiread.mvp.bookstore.index.free.IndexTypeAdapter
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import kotlinx.android.synthetic.main.activity_recommend_booklist.*

class RecommendBookListActivity : BaseActivity(), View.OnClickListener {

    // Set only by the details callback; the add-to-shelf and share handlers read its novels and
    // bookList, and stay null until the response arrives.
    private var mBean: BookListDetailsBean? = null
    private var adapter: IndexTypeAdapter? = null
    // Stays null until details arrive, and onClick ignores the share button while it is null.
    private var url: String? = null
    private var title: String = ""
    // Built when the activity is constructed, before any views exist, so its callbacks touch views
    // only when a response comes in after initData.
    private var presenter = BookStorePresenter(object : BookStoreControl(this) {
        override fun BookListDetails(value: BookListDetailsBean) {
            mBean = value
            // Title falls back to an empty string so the toolbar title can always be set, even
            // when bookList is missing.
            url = value.bookList?.bookListShareUrl
            title = value.bookList?.title ?: ""
            titlenameTv.text = title
            if (null != value.bookList) {
                title_text.text = value.bookList!!.title
                descTv.text = Html.fromHtml(value.bookList!!.content)
                ImageLoadUtils.loadImage(this@RecommendBookListActivity, value.bookList!!.imgUrl, detTopIv)
            }
            // An empty novel list shows the adapter's no-data view instead of setting empty data.
            if (value.novels.isEmpty()) {
                adapter?.showNoDataView()
            } else {
                adapter?.setNewData(value.novels)
                typeTv.text = "专题共" + value.novels.size + "本"
                // The bottom hint appears only for more than three novels and is never hidden
                // again here.
                if (value.novels.size > 3) {
                    tv_arrive_bottom.visibility = View.VISIBLE
                }
            }
        }

        override fun searchHotFail() {
            adapter?.showNoDataView()
        }

        // Success is detected by a substring of the returned message; any other message is shown
        // to the user as it stands.
        override fun onSaveCustomizedNovalList(str: String) {
            if (str.contains("成功")) {
                showToast("已全部成功加入书架")
                // Disabling the button stops the same list from being submitted again after it
                // succeeds.
                addLl.isEnabled = false
                tv_add.text = "已全部添加"
            } else {
                showToast(str)
            }
        }
    })

    // Umeng calls setShareAction when sharing starts, and it builds the web card from url and
    // mBean at that moment.
    var shareListener: UmengListener.ShareListener = object : UmengListener.ShareListener {
        override fun setShareAction(shareAction: ShareAction) {
            val web = UMWeb(this@RecommendBookListActivity.url)
            web.title = mBean?.bookList?.title
            web.description = mBean?.bookList?.content
            web.setThumb(UMImage(this@RecommendBookListActivity, mBean?.bookList?.imgUrl))
            shareAction.withMedia(web).share()
        }

        override fun error(media: SHARE_MEDIA?, throwable: Throwable?) {
            throwable?.message?.let { showToast(it) }
        }

        override fun cancel(media: SHARE_MEDIA?) {
            showToast("取消分享")
        }

        override fun result(media: SHARE_MEDIA?) {

        }
    }

    companion object {
        /**
         * JvmStatic lets Java callers use RecommendBookListActivity.startActivity directly; a null
         * context silently starts nothing.
         */
        @JvmStatic
        fun startActivity(context: Context?, novelID: String?) {
            val intent = Intent(context, RecommendBookListActivity::class.java)
            intent.putExtra(CommonConstants.NOVELID, novelID)
            context?.startActivity(intent)
        }
    }

    override fun getPresenter(): MvpPresenter = presenter

    override fun initData() {
        super.initData()
        StatusBarUtil.setStatusBarDarkTheme(this, false)
        recyclerViewSim.setHasFixedSize(true)
        recyclerViewSim.layoutManager = LinearLayoutManager(getContext())
        // The adapter starts with no data and is filled by the details callback.
        adapter = IndexTypeAdapter(null, recyclerViewSim)
        // The cast assumes every row is an IndexTypeBean.Novel; opening the detail screen uses
        // that novel's novelId.
        adapter?.setOnItemClickListener { adapter, view, position ->
            BookDetailActivity.startActivity(getContext(), (adapter?.data?.get(position) as IndexTypeBean.Novel).novelId)
        }
        recyclerViewSim.adapter = adapter
        // Shows a bundled placeholder header image until the details callback loads the list's own
        // image.
        ImageLoadUtils.loadImage(this, R.mipmap.bookdetail_top, detTopIv)
        getSimilarPopular()

        ViewUtils.setOnClickListeners(this, shareIv, layout_back, addLl)
        /**
         * 设置subTittle背景有渐变
         */
        val mToolBar = findViewById<Toolbar>(R.id.toolbar) as Toolbar// 1.获取ToolBar
        // mutate gives this toolbar its own drawable state, so changing alpha does not affect
        // other views that share the same background.
        val background = mToolBar.background.mutate()// 2.获取原ToolBar背景
        background.alpha = 0// 3.设置背景透明度


        titlenameTv.alpha = 0f// 初始透明度
        // The fade finishes after this many pixels of scrolling.
        val endAlphaDistance = resources.getDimension(R.dimen.sx_dp160)//渐变阶段动态
        scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {

            override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                println("scrollY" + scrollY)
                when {
                    scrollY <= 0 -> {
                        toolbar.background.mutate().alpha = 0
                        titlenameTv.alpha = 0f
                    }
                    // For example, with a distance of 320px and scrollY 160, the background alpha
                    // is round(0.5 × 255) = 128 and the title alpha is 0.5.
                    scrollY < endAlphaDistance -> {
                        val alph = Math.round((scrollY - 0) / endAlphaDistance * 255)
                        println("alpha:" + alph)
                        toolbar.background.mutate().alpha = alph
                        titlenameTv.alpha = scrollY / endAlphaDistance
                    }
                    // Anything past the distance clamps to fully opaque, so fast flings cannot
                    // overshoot.
                    scrollY >= endAlphaDistance -> {
                        toolbar.background.mutate().alpha = 255
                        titlenameTv.alpha = 1f
                    }
                }
            }
        })
    }

    /**
     *  点击事件
     */
    override fun onClick(v: View) {
        when {
            v == layout_back -> onBackPressed()
            v == shareIv -> {
                // Nothing happens before the details response supplies a share URL.
                if (url == null) return
                // The four listeners handle WeChat, WeChat Moments and two targets that only show
                // a coming-soon toast.
                dialogHelper?.showShareDialog(false, View.OnClickListener {
                    UmengUtil.umShare(this, SHARE_MEDIA.WEIXIN, shareListener)
                    dismissProgressDialog()
                }, View.OnClickListener {
                    UmengUtil.umShare(this, SHARE_MEDIA.WEIXIN_CIRCLE, shareListener)
                    dismissProgressDialog()
                }, View.OnClickListener {
                    showToast(resources.getString(R.string.comming_soon))
                }, View.OnClickListener {
                    showToast(resources.getString(R.string.comming_soon))
                })
            }
            v == addLl -> {
                if (AccountHelper.isLogin()) {
                    val param = CustomizedNovalParam()
                    // If details have not loaded yet, the elvis operator returns from onClick;
                    // otherwise each novelId is appended followed by a comma.
                    for (b in mBean?.novels ?: return) {
                        param.novelId = param.novelId + b.novelId + ","
                    }
                    // The request is sent only when the joined id string holds more than one
                    // character.
                    if (param.novelId.length > 1) presenter.saveCustomizedNovalList(param)
                } else {
                    showToast("请先登录")
                    nextActivity(LoginActivity::class.java)
                }
            }
        }
    }

    fun getSimilarPopular() {
        // Reads the id that startActivity put in the intent; the result arrives asynchronously in
        // BookListDetails or searchHotFail.
        presenter.getBookListDetails(intent.getStringExtra(CommonConstants.NOVELID))
    }

    /**
     *  设置布局
     */
    override fun setViewId(): Int {
        return R.layout.activity_recommend_booklist
    }
}
