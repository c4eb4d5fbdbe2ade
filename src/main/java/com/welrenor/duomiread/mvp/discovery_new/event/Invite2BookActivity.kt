/*
 * Shows a gift-a-book event screen: it loads a catalog of books for the source id passed in the
 * launch intent, lists them, and lets a logged-in user share a chosen book to WeChat. Picking a
 * row stores the row's image URL in ImgUrl and asks the presenter for share data. The presenter's
 * showSharedGiftBook callback then opens a share dialog whose listener builds a web card using
 * that stored URL. A successful share also calls shareActive on the presenter.
 */
package com.welrenor.duomiread.mvp.discovery_new.event

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.view.View
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.UmengUtil
import com.zennorex.appbase.view.CommonToolBar
import com.dino.library_umeng.UmengListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.BaseShareBean
import com.welrenor.duomiread.model.bean.GiftBookBean
import com.welrenor.duomiread.mvp.mine.MineControl
import com.welrenor.duomiread.mvp.mine.MinePresenter
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import kotlinx.android.synthetic.main.activity_invite2book.*

class Invite2BookActivity : BaseActivity() {

    // Created in initData after the adapter, so the adapter's click lambda reaches it through a
    // nullable call.
    private var presenter: MinePresenter? = null
    private var adapter: Invite2BookAdapter? = null
    // Image URL of the most recently picked row; it is read later, when the share card's thumbnail
    // is built.
    private var ImgUrl = ""

    override fun setViewId(): Int {
        return R.layout.activity_invite2book
    }

    companion object {

        @JvmStatic
        fun startActivity(context: Context?, sourceId: String?) {
            if (context == null) return
            val intent = Intent(context, Invite2BookActivity::class.java)
            intent.putExtra("sourceId", sourceId)
            context?.startActivity(intent)
        }
    }

    override fun initData() {
        super.initData()
        //头部设置
        val toolbar = findViewById<CommonToolBar>(R.id.toolbar)
        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("赠书得书")
        toolbar.addOnBackListener(View.OnClickListener { onBackPressed() })


        // The click gets a book id and image URL; a logged-out user gets a toast and the login
        // screen instead, and no request is sent.
        adapter = Invite2BookAdapter({ bookId, imgUrl ->
            if (AccountHelper.isLogin()) {
                ImgUrl = imgUrl
                presenter?.getSharedGiftBook(intent.getStringExtra("sourceId"), bookId)
            } else {
                showToast("您还没有登录，请先登录")
                nextActivity(LoginActivity::class.java)
            }
        }, recyclerView, null)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        recyclerView.adapter = adapter
        presenter = MinePresenter(object : MineControl(this) {
            override fun showGiftBook(value: GiftBookBean) {
                // The giver and given novel ids are passed to the adapter before the catalog
                // replaces its rows; the rules text is rendered from HTML into the tip view.
                adapter?.setCheckBookId(value.giverNovelId!!)
                adapter?.setHasBookId(value.givenNovelId!!)
                adapter?.setNewData(value.data?.catalog)

                EventTipTv.text = Html.fromHtml(value.data?.rules)
            }

            override fun showSharedGiftBook(value: BaseShareBean) {

                //分享回调监听
                val mListener = object : UmengListener.ShareListener {
                    // Builds the shared web card from the server's url, title and remark, with the
                    // thumbnail taken from ImgUrl.
                    override fun setShareAction(shareAction: ShareAction) {
                        val web = UMWeb(value.url)
                        web.setTitle(value.title)//标题
                        web.setThumb(UMImage(this@Invite2BookActivity, ImgUrl))
                        web.setDescription(value.remark)//描述
                        shareAction.withMedia(web)
                                .share()
                    }

                    // Error, success and cancel each dismiss the progress dialog; only success
                    // reports the share through shareActive.
                    override fun error(shareMedia: SHARE_MEDIA?, throwable: Throwable?) {
                        throwable?.message?.let { showToast(it) }

                        dialogHelper?.dismissProgressDialog()
                    }

                    override fun result(shareMedia: SHARE_MEDIA?) {
                        showToast("分享成功")
                        presenter?.shareActive()

                        dialogHelper?.dismissProgressDialog()
                    }

                    override fun cancel(shareMedia: SHARE_MEDIA?) {
                        showToast("取消分享")

                        dialogHelper?.dismissProgressDialog()
                    }
                }
                // The first two buttons share to WeChat chat and WeChat moments with the same
                // listener; the other two only show a coming-soon toast.
                dialogHelper?.showShareDialog(false, View.OnClickListener {
                    UmengUtil.umShare(this@Invite2BookActivity, SHARE_MEDIA.WEIXIN, mListener)
                }, View.OnClickListener {
                    UmengUtil.umShare(this@Invite2BookActivity, SHARE_MEDIA.WEIXIN_CIRCLE, mListener)
                },
                        View.OnClickListener {
                            showToast(resources.getString(R.string.comming_soon))
                        },
                        View.OnClickListener {
                            showToast(resources.getString(R.string.comming_soon))
                        })

            }

        })

        // The first catalog load, using the launch source id.
        presenter?.getGiftBook(intent.getStringExtra("sourceId"), "1")
    }

    // Returns null until initData has created the presenter.
    override fun getPresenter(): MvpPresenter? {
        return presenter
    }
}
