/*
 * Hosts a reading screen for a rotating list of novel ids. The current book's title stays hidden
 * until the book is added to the shelf, and a button swaps to the next id in the list. A launcher
 * stores the book bean in CurrentBookManager and passes only a dot-joined id string, which
 * initData reads back and rotates before it sets up the page fragment, menus, system bars and
 * shelf button. Switching books fetches the next novel's details, relaunches this activity with
 * the rotated list and finishes the current one. A ReadingPresenter reports account and share-link
 * results through callbacks that unlock VIP content or start a share.
 */
package com.welrenor.duomiread.mvp.read

import android.app.Activity
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import com.arialyy.aria.core.Aria
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.CustomLog
import com.zennorex.appbase.utils.UmengUtil
import com.zennorex.appbase.utils.ViewUtils
import com.dino.library_umeng.UmengListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.BookRecordBean
import com.welrenor.duomiread.model.bean.CollBookBean
import com.welrenor.duomiread.model.bean.NovelDetRequest
import com.welrenor.duomiread.model.bean.NovelDetailBean
import com.welrenor.duomiread.model.local.BookRepository
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.BookstoreApi
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import com.welrenor.duomiread.utils.ModuleUtils
import com.welrenor.duomiread.utils.SystemBarUtils
import com.welrenor.duomiread.widget.page.ReadSettingManager
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.read_activity.*

class RandomReadActivity : BaseActivity(), View.OnClickListener {
    /** 是否登录成功了 */
    private var isLogin = false

    /** 是否全屏 */
    private var isFullScreen = false
    /** 是否开启夜间模式 */
    private var isNightMode = false
    /** 是否自动亮度 */
    private var isBrightnessAuto = false
    /** 屏幕亮度 */
    private var mBrightness = 0
    /** 屏幕字体大小 */
    private var mTextSize = 0
    /** 阅读字体大小等级 */
    private var mTextSizeLevel = 1

    /** 动画 */
    private var mTopInAnim: Animation? = null
    // Out animations get a shortened 200 ms duration in initMenuAnim; all four are loaded together
    // on the first toggle.
    private var mTopOutAnim: Animation? = null
    private var mBottomInAnim: Animation? = null
    private var mBottomOutAnim: Animation? = null

    // Book bean taken from CurrentBookManager in initData; its shelf flag decides the title text,
    // the back-key prompt and the shelf button state.
    internal var mCollBook: CollBookBean? = null
    internal var readFragment: RandomReadFragment? = null
    // Share target chosen by share(); once set, every later share-link result goes straight to
    // that platform instead of showing the picker dialog.
    internal var type: SHARE_MEDIA? = null
    // Last share link from the presenter; shareListener builds the shared web page from it, so it
    // must be set before a share action runs.
    internal var url: String? = null
    private var mSettingManager: ReadSettingManager? = null

    // Ids in switching order after initData rotates them; index 0 is the book the change button
    // loads next.
    private var novelList= ArrayList<String>()


    override fun initData() {
        super.initData()
        if (AccountHelper.isLogin()) {
            isLogin = true
        }
        
        // Ids arrive dot-joined, e.g. "a.b.c"; the loop yields [a, b, c].
        var justLookListStr = intent.getStringExtra("justLookListStr")
        for (novelId in justLookListStr.split(".")) {
            novelList.add(novelId)
        }
        // Rotate by one: [a, b, c] becomes [a, b, c, a] and then [b, c, a], so index 0 is the book
        // after the current one and the change button walks the list in a cycle. A single id "a"
        // stays [a].
        novelList.add(novelList[0])
        novelList.removeAt(0)
        
        
        findViewById<AppCompatImageView>(R.id.image_back).setImageResource(R.drawable.ic_icon_base_back)

        //注册爱瑞-断点下载组件
        Aria.download(this).register()

        statusBar.setStatusBarDark(this)

        setSwipeBackEnable(false)

        // The bean is handed over through CurrentBookManager by startActivity, not through the
        // intent.
        mCollBook = CurrentBookManager.collBook
        readFragment = RandomReadFragment()
        readFragment?.let {
            supportFragmentManager.beginTransaction().add(R.id.contentFl, it).commit()
        }

        // Hides the bars at start; its hideSystemBar call also stores isFullScreen, which
        // showSystemBar later reads.
        hideReadMenu()
        mSettingManager = ReadSettingManager.getInstance()
        mSettingManager?.let {
            isNightMode = mSettingManager!!.isNightMode()
        }

        initSetting()
        // 如果有加入书架，就隐藏控件
        mCollBook?.run {
            if (isShelves) {
                bookshelfIv.isEnabled = false
                bookshelfIv.text = "已在书架"

                tv_title.text=mCollBook?.title
            } else {
                bookshelfIv.isEnabled = true
                bookshelfIv.text="加入书架"

                tv_title.text="书名被封印"
            }
        }

        ViewUtils.setOnClickListeners(this, bookshelfIv, layout_back,tv_change_book)

        // Keeps the screen on only when the auto lock setting is on; this is checked once at
        // start.
        mSettingManager?.let {
            if (it.isAutoLock()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }


    }

    // Presenter callbacks: account info after a login or purchase result, and share links
    // requested by share().
    private var presenter = ReadingPresenter(object : ReadingControl(this) {
        override fun showAccountInfo(bean: AccountInfoBean) {
            // Any nonzero vipType counts as VIP and lets the fragment unlock its content.
            if(bean.vipType!=0){
                readFragment?.buyVipSucceed()
            }
        }


        override fun showShareUrl(url: String) {
            this@RandomReadActivity.url = url
            // A platform chosen through share() skips the dialog; without one, the dialog offers
            // WeChat chat and moments, and both QQ entries only show a coming-soon toast.
            if (type != null) {
                UmengUtil.umShare(this@RandomReadActivity, type!!, shareListener)
            } else {
                getDialogHelper()?.showShareDialog(true,
                        // 分享微信对话
                        View.OnClickListener {
                            UmengUtil.umShare(this@RandomReadActivity,
                                    SHARE_MEDIA.WEIXIN, shareListener)
                        },
                        // 分享朋友圈
                        View.OnClickListener {
                            UmengUtil.umShare(this@RandomReadActivity,
                                    SHARE_MEDIA.WEIXIN_CIRCLE, shareListener)
                        },
                        // QQ好友
                        View.OnClickListener {
                            showToast(resources.getString(R.string.comming_soon))
                        },
                        // QQ 空间
                        View.OnClickListener {
                            showToast(resources.getString(R.string.comming_soon))
                        })
            }

        }
    })

    override fun getPresenter(): MvpPresenter {
        return presenter
    }

    override fun setViewId(): Int {
        return  R.layout.read_activity
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 99) {
            if (data != null) {
                if (data.hasExtra("position")) {
                    data.hasExtra("isReverseOrder")
                }
            }
        }
        // Either request code 537 or result code 538 alone is enough to reload account info, whose
        // result reaches showAccountInfo.
        if (requestCode == 537 || resultCode == 538) {
            presenter?.accountInfo()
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

    override fun onBackPressed() {
        //当阅读菜单显示的时候
        if(readTopMenu.visibility == View.VISIBLE){
            // The first back press only closes an open menu.
            toggleMenu(true)
            return
        }

        // A logged-in user leaving an unshelved book is asked to shelve it first instead of
        // leaving at once.
        if(AccountHelper.isLogin() && !mCollBook!!.isShelves){
            showAddDialog()
            return
        }
        super.onBackPressed()
    }



    private fun showAddDialog(){
        // Both buttons dismiss the progress dialog; the positive one asks the fragment to add the
        // book with true, the negative one closes the screen without adding.
        this.run { getDialogHelper()?.showNormalDialog("提示","喜欢就加入书架吧~","好的","不了",View.OnClickListener {
            getDialogHelper()?.dismissProgressDialog()
            readFragment?.addShelf(true)
        },View.OnClickListener {
            getDialogHelper()?.dismissProgressDialog()
            finish()
        })}
    }

    /**
     * 按钮点击
     */
    override fun onClick(v: View?) {
        when {
            v == layout_back -> {
                // Order matters: toggleMenu sets the menu GONE at once, so onBackPressed skips its
                // menu branch and goes on to the shelf check. If the menu was hidden, toggleMenu
                // opens it and onBackPressed closes it again.
                toggleMenu(true)
                onBackPressed()
            }

            v == bookshelfIv -> {
                // 判断是用户是否已经登录
                if (AccountHelper.isLogin()) {
                    // Without a login, LoginActivity opens instead, and onRestart refreshes the
                    // fragment once the user comes back logged in.
                    readFragment?.addShelf(false)
                } else {
                    // 跳转到登录页面
                    nextActivity(LoginActivity::class.java)
                }
            }

            v==tv_change_book -> {
                // Loads the next id left at index 0 by the rotation in initData.
                getNovelDetail(novelList[0])
            }
        }
    }

    /**
     * 隐藏阅读界面的菜单
     */
    fun hideReadMenu(): Boolean {
        // Bars are hidden whether or not a menu is open; the result is true only when this call
        // closed the menu.
        hideSystemBar()
        // 如果菜单没有隐藏，优先隐藏。
        if (readTopMenu.visibility == View.VISIBLE) {
            toggleMenu(true)
            return true
        }

        return false
    }

    /**
     * 显示阅读的菜单
     */
    fun toggleMenu(hideStatusBar: Boolean) {
        // Animations load lazily on the first toggle.
        initMenuAnim()
        if (readTopMenu.visibility == View.VISIBLE) {
            // 关闭
            readTopMenu.startAnimation(mTopOutAnim)
            readBottomMenu.startAnimation(mBottomOutAnim)
            readTopMenu.visibility = View.GONE
            readBottomMenu.visibility = View.GONE
            // 隐藏系统bar
            if (hideStatusBar) {
                // With hideStatusBar false, the system bars stay as they are after the menu
                // closes.
                hideSystemBar()
            }
        } else {
            readTopMenu.visibility = View.VISIBLE
            readBottomMenu.visibility = View.VISIBLE
            readTopMenu.startAnimation(mTopInAnim)
            readBottomMenu.startAnimation(mBottomInAnim)
            showSystemBar()
        }
    }

    /**
     * 初始化菜单动画
     */
    private fun initMenuAnim() {
        // mTopInAnim serves as the flag that all four animations are already loaded.
        if (mTopInAnim != null) return
        mTopInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_in)
        mTopOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_out)
        mBottomInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in)
        mBottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out)
        //隐藏的时候占用速度
        mTopOutAnim?.duration = 200
        mBottomOutAnim?.duration = 200
    }

    /**
     * 隐藏系统bar
     */
    private fun hideSystemBar() {
        // Reads the fullscreen setting each time and stores it for showSystemBar; the status and
        // navigation bars are hidden only when fullscreen is on.
        val settingManager = ReadSettingManager.getInstance()
        isFullScreen = settingManager.isFullScreen()
        if (settingManager.isFullScreen()) {
            SystemBarUtils.hideStableStatusBar(this)
        }
        // 5.显示/隐藏 底部导航栏
        if (isFullScreen) {
            // 隐藏
            SystemBarUtils.hideStableNavBar(this)
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // UI_HIDDEN clears the image memory cache entirely; every level is then also passed on for
        // a level-based trim.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            ImageLoadUtils.clearMemory(this)
        }
        ImageLoadUtils.trimMemory(this, level)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        ImageLoadUtils.clearMemory(this)
    }

    override fun onRestart() {
        super.onRestart()
        // Covers the return from LoginActivity: a login made since isLogin was last set triggers
        // one fragment refresh, and setting isLogin stops it from repeating.
        if (AccountHelper.isLogin() && !isLogin) {
            isLogin = true
            if (readFragment != null) {
                readFragment!!.unLockSucceedAndFresh()
            }
        }
    }

    /**
     * 显示系统bar
     */
    private fun showSystemBar() {
        // 3.显示状态栏
        SystemBarUtils.showUnStableStatusBar(this)
        // 4.显示底部导航栏
        if (isFullScreen) {
            // The status bar is always shown, but the navigation bar only when the last
            // hideSystemBar found fullscreen on, since otherwise that call did not hide it.
            SystemBarUtils.showUnStableNavBar(this)
        }
    }

    /**
     * 初始化屏幕配置
     */
    fun initSetting() {
        //获取配置
        if (mSettingManager != null) {
            // Each value is read only when the settings instance exists.
            isBrightnessAuto = mSettingManager!!.isBrightnessAuto()
        }
        if (mSettingManager != null) {
            mBrightness = mSettingManager!!.getBrightness()
        }
        if (mSettingManager != null) {
            mTextSize = mSettingManager!!.getTextSize()
        }

        if (mSettingManager != null) {
            mTextSizeLevel = mSettingManager!!.getTextSizeLevel()
        }
    }

    // Called after a shelf add succeeds: locks the button, reveals the real title, marks the bean
    // shelved, and closes the screen when needFinish is true.
    fun addShelvesSuccess(needFinish: Boolean) {
        bookshelfIv.isEnabled = false
        bookshelfIv.text = "已在书架"
        tv_title.text=mCollBook?.title
        mCollBook?.setIsShelves(true)
        if (needFinish) {
            finish()
        }
    }

    fun share(type: SHARE_MEDIA) {
        // type must be stored before the request, because showShareUrl checks it to share directly
        // instead of showing the dialog.
        this.type = type
        presenter?.shareUrl(mCollBook?.get_id())
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Read on each key press, so a settings change applies at once; with volume page turn off,
        // the key falls through to super and acts as usual.
        val volumeTurnPage = ReadSettingManager.getInstance().isVolumeTurnPage()
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP ->
                if (volumeTurnPage) {
                    // An open menu takes the first press and is closed; later presses turn the
                    // page and return the fragment's result, or false with no fragment.
                    if (readTopMenu.visibility == View.VISIBLE) {
                        toggleMenu(true)
                        return true
                    }
                    if (readFragment != null) {
                        return readFragment!!.skipToPrePage()
                    }
                    return false
                }
            KeyEvent.KEYCODE_VOLUME_DOWN ->
                if (volumeTurnPage) {
                    if (readTopMenu.visibility == View.VISIBLE) {
                        toggleMenu(true)
                        return true
                    }
                    if (readFragment != null) {
                        return readFragment!!.skipToNextPage()
                    }
                    return false
                }
            else -> {}
        }
        return super.onKeyDown(keyCode, event)
    }


    //获取小说详情，然后获取小说详情中的完整数据
    private fun getNovelDetail(novelId: String) {
        // The request runs on the IO scheduler and results arrive on the main thread, where views
        // and startActivity are used.
        RetrofitUtil.getInstance().getProxy(BookstoreApi::class.java).getNovelDetails(NovelDetRequest(novelId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : DisposableObserver<NovelDetailBean>() {
            override fun onNext(bean: NovelDetailBean) {
                // Before switching, a reading record for the fetched novel is saved through
                // BookRepository.
                var collBook: CollBookBean? = bean.collBook

                //保存阅读记录
                BookRepository.getInstance().saveBookRecord(BookRecordBean(bean.novelId, 1, 0))

                // Rebuild the dot-joined string from the list as rotated, e.g. [b, c, a] gives
                // "b.c.a" once trimEnd drops the last dot; the new screen rotates it again to [c,
                // a, b], so repeated changes step through every id.
                var justLookListStr=""
                for (novelId in novelList) {
                    justLookListStr += (novelId + ".")
                }
                justLookListStr = justLookListStr.trimEnd('.')
                println(justLookListStr)


                // The new screen replaces this one, and the fetched bean reaches it through
                // CurrentBookManager.
                RandomReadActivity.startActivity(context, collBook!!,justLookListStr)
                finish()
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                // On failure the current screen stays open and only a toast is shown.
                showToast("换书失败，请稍后重试")
            }

            override fun onComplete() {}
        })
    }


    /** 友盟监听者 */
    var shareListener: UmengListener.ShareListener = object : UmengListener.ShareListener {
        override fun setShareAction(shareAction: ShareAction) {
            // Builds a web share from url plus the book's title, intro and cover.
            val web = UMWeb(url)
            web.title = mCollBook?.getTitle()
            web.description = mCollBook?.shortIntro
            web.setThumb(UMImage(this@RandomReadActivity, mCollBook?.cover))
            shareAction.withMedia(web).share()
        }

        override fun error(media: SHARE_MEDIA?, throwable: Throwable?) {
            throwable?.message?.let { showToast(it) }
        }

        override fun result(media: SHARE_MEDIA?) {
            // A completed share is reported for the book's id, and the callback's message is shown
            // as a toast.
            ModuleUtils.shareStat(mCollBook?.get_id()!!) { showToast(it) }
        }

        override fun cancel(media: SHARE_MEDIA?) {
            showToast("取消分享")
        }
    }


    companion object {
        /**
         * 打开阅读页面
         */
        fun startActivity(context: Context?, collBook: CollBookBean,justLookListStr:String) {
            // 保存当前书籍
            CurrentBookManager.collBook = collBook
            // The bean is stored even when context is null, but only a non-null context starts the
            // screen.
            context?.let {
                // 打开阅读页面
                val intent = Intent(context, RandomReadActivity::class.java)
                // Only the id list goes in the intent; initData reads it back under the same key.
                intent.putExtra("justLookListStr", justLookListStr)
                context.startActivity(intent)
            }

        }
    }
}
