/*
 * Hosts the app's four-tab home screen: a ViewPager holding the bookshelf, bookstore, discovery
 * and mine fragments, kept in step with a tab bar in both directions. On startup it asks
 * MainPresenter for version info and records the install with the device id. The presenter answers
 * through the anonymous MainControl, which stores the result in versionBean and may open the
 * upgrade prompt. That prompt needs write-storage permission, so the permission callbacks either
 * resume it through showVersion or, when versionBean.state is true, offer only an exit. EventBus
 * string commands and a CHOSE_POS intent extra switch the visible page.
 */
package com.welrenor.duomiread.mvp.main

import android.Manifest
import android.app.Activity
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.View
import com.zennorex.appbase.base.AppManager
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.base.BaseAppCompatFragment
import com.zennorex.appbase.base.BaseViewpagerAdapter
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.FastUtils
import com.zennorex.appbase.utils.SPUtils
import com.zennorex.appbase.utils.StatusBarUtil
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.TabEntity
import com.welrenor.duomiread.model.bean.VersionInfoBean
import com.welrenor.duomiread.mvp.bookshelf.index.BookshelfFragmentHaoKan
import com.welrenor.duomiread.mvp.bookstore.index.BookstoreFragment
import com.welrenor.duomiread.mvp.mine.MineFragment
import com.welrenor.duomiread.utils.ModuleUtils
import com.welrenor.duomiread.widget.UpgradeDialog
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.mjb_main_activity.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions

class MainActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {
    //3个Fragment
    private lateinit var newBookshelfFragment: com.welrenor.duomiread.mvp.bookshelf.index.BookshelfFragment
    private lateinit var bookstoreFragment: BookstoreFragment
    private lateinit var mineFragment: MineFragment
    private lateinit var adapter: BaseViewpagerAdapter
    //title
    private val mTitles = arrayOf("书架", "书城", "发现", "我的")
    //display icon
    private val mIconUnselectIds = intArrayOf(
            R.drawable.bookshelf_ic1, R.drawable.bookstore_ic1,
            R.drawable.discovery_ic1, R.drawable.mine_ic1)
    //selected display icon
    private val mIconSelectIds = intArrayOf(
            R.drawable.bookshelf_focus_ic1, R.drawable.bookstore_focus_ic1,
            R.drawable.discovery_focus_ic1, R.drawable.mine_focus_ic1)

    /**
     * Filled in initData from the three arrays at the same index, so mTitles, mIconSelectIds and
     * mIconUnselectIds must keep the same length, because the loop indexes the icon arrays by
     * mTitles.indices.
     */
    private val mTabEntities = ArrayList<CustomTabEntity>()


    override fun getPresenter(): MvpPresenter? = presenter

    /**
     * The presenter's view is an anonymous MainControl built around this activity; its one
     * override keeps the fetched bean and decides whether to show the upgrade prompt.
     */
    private val presenter = MainPresenter(object : MainControl(this) {
        override fun showVersionInfo(bean: VersionInfoBean) {
            versionBean = bean
            // The bean is stored first so later permission callbacks can read it. The prompt opens
            // only when verNum is above 20, the same number sent in getVersionInfo, and
            // write-storage access is already held; otherwise checkPermission starts a request
            // with code 1 and onPermissionsGranted shows the prompt later.
            if (bean.verNum != null && bean.verNum!! > 20 && checkPermission()){//这里显示版本更新框体
                showVersion()
            }
        }
    })

    override fun setViewId(): Int {
        // The two literals differ, so the comparison is false and mjb_main_activity is the layout
        // used; the synthetic viewPager and tabLayout come from that layout's import.
        if ("com.welrenor.duomiread" == "com.welrenor.jingdianread"){
            return R.layout.main_activity
        }else {
            return R.layout.mjb_main_activity
        }

    }

    override fun initData() {
        super.initData()
        setSwipeBackEnable(false)

        //init Fragment
        newBookshelfFragment = com.welrenor.duomiread.mvp.bookshelf.index.BookshelfFragment()
        bookstoreFragment = BookstoreFragment()
        mineFragment = MineFragment()

        //viewPager Adapter
        adapter = BaseViewpagerAdapter(supportFragmentManager)

        // This order fixes page indices 0 to 3, which the tab entities, onPageSelected and
        // switch2BookShelf rely on; the literal comparison is false, so slot 0 gets
        // newBookshelfFragment.
        adapter.addFragment(arrayOf< BaseAppCompatFragment>(if ("com.welrenor.haokanread" == "com.welrenor.jingdianread") BookshelfFragmentHaoKan()else newBookshelfFragment,bookstoreFragment,
                com.welrenor.duomiread.mvp.discovery_new.DiscoveryFragmentNew(), mineFragment))
        viewPager.setAdapter(adapter)

        //initView
        for (i in mTitles.indices) {
            val title = mTitles[i]
            val selectedIconId = mIconSelectIds[i]
            val unselectedIconId = mIconUnselectIds[i]
            mTabEntities.add(TabEntity(title, selectedIconId, unselectedIconId))
        }
        tabLayout.setTabData(mTabEntities)

        //vp切换事件
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                viewPager.setCurrentItem(position)
            }

            override fun onTabReselect(position: Int) {

            }
        })

        //vp预加载
        viewPager.setOffscreenPageLimit(3)
        //修改沉浸式状态栏
        StatusBarUtil.setStatusBarDarkTheme(this as Activity?,true)

        //vp滑动监听
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Runs for page changes from swipes and from setCurrentItem. Every branch sets a dark
            // status bar. Page 1 logs its analytics event only once, because the
            // if_first_into_bookstore flag is written right after, and it calls appDataBurying on
            // each visit; page 2 calls discoveryClick.
            override fun onPageSelected(position: Int) {
                //设置当前的tab
                tabLayout.setCurrentTab(position)
                when (position) {
                    0 -> StatusBarUtil.setStatusBarDarkTheme(this@MainActivity as Activity?,true)
                    1 ->{
                        StatusBarUtil.setStatusBarDarkTheme(this@MainActivity as Activity?,true)
                        if (!SPUtils.getBoolean("if_first_into_bookstore", false)) {
                            MobclickAgent.onEvent(this@MainActivity, "DM_MD002", "IntoBookstore")
                            SPUtils.putBoolean("if_first_into_bookstore",true)
                        }
                        ModuleUtils.appDataBurying("3")
                    }
                    2 ->{
                        StatusBarUtil.setStatusBarDarkTheme(this@MainActivity as Activity?,true)
                        ModuleUtils.discoveryClick("0")

                    }
                    3 -> StatusBarUtil.setStatusBarDarkTheme(this@MainActivity as Activity?,true)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
        })

        // After a 300 ms post, switches to the bookstore page and hands it the CHOSE_POS value, or
        // 0 if the extra cannot be read as an int.
        if (intent.hasExtra("CHOSE_POS")){
            var handler  = android.os.Handler()
            handler.postDelayed(object :Runnable{

                override fun run(){
                    val chosePos = intent.getIntExtra("CHOSE_POS",0)
                    switch2BookStore()
                    bookstoreFragment.pos = chosePos
                }
            }, 300)
        }
        // Both calls are asynchronous: the version result comes back through the MainControl
        // callback, and the install call's response is ignored.
        presenter.getVersionInfo(20)
        presenter.instalRecord(FastUtils.getDeviceId(this));

    }

    /**
     * Returns true when write-storage permission is already held. If it is not, it starts a
     * request with code 1 and returns false, and the flow continues in onPermissionsGranted or
     * onPermissionsDenied.
     */
    fun checkPermission():Boolean{
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this, "需要获取您的读写权限", 1, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            return false
        }else{
            return true
        }
    }

    /**
     * Same check with request code 2; onPermissionsGranted does nothing for code 2, and a denial
     * only shows the toast.
     */
    fun checkStoragePermission(){
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this, "需要获取您的读写权限", 2, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the system result to EasyPermissions, which routes it to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Only code 1 has a follow-up: it came from showVersionInfo through checkPermission, so
        // the upgrade prompt is shown now.
        if (requestCode == 1){
            showToast("相关权限获取成功")
            showVersion()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Every denial shows a toast. For codes 1 and 3, if the stored versionBean has state true,
        // a tip dialog opens whose only button exits the app through AppManager.
        showToast("请同意相关权限，否则功能无法使用")
        if (requestCode == 1){
            if (versionBean!=null && versionBean!!.state){
                dialogHelper?.showTipDialog("权限不足","请打开读写权限，否则无法使用","退出", View.OnClickListener {
                    AppManager.getAppManager().AppExit(this)
                })
            }
        }
        if (requestCode == 3){
            if (versionBean!=null && versionBean!!.state){
                dialogHelper?.showTipDialog("权限不足","请允许手机信息权限，否则无法使用","退出", View.OnClickListener {
                    AppManager.getAppManager().AppExit(this)
                })
            }
        }
    }

    /**
     * 跳转到书城
     */
    fun switch2BookStore() {
        viewPager.setCurrentItem(1)
        tabLayout.setCurrentTab(1)
    }

    /**
     * 根据命令切换到发现、书城或书架
     * @param commond
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switch2BookShelf(commond: String) {
        // Subscribed on the main thread for any posted String; strings other than the three
        // constants are ignored. Page and tab are set together, and onPageSelected sets the same
        // tab again.
        if (commond == CommonConstants.GOTODISCOVER){
            viewPager.setCurrentItem(2)
            tabLayout.setCurrentTab(2)
        }else if (commond == CommonConstants.GOTOBOOKSTORE){
            viewPager.setCurrentItem(1)
            tabLayout.setCurrentTab(1)
        }else if (commond == CommonConstants.GOTOBOOKSHELF){
            viewPager.setCurrentItem(0)
            tabLayout.setCurrentTab(0)
        }
    }

    /**
     * Set by showVersionInfo and read by showVersion and the permission callbacks; it stays null
     * until a version response arrives.
     */
    var versionBean:VersionInfoBean? = null

    /**
     * Does nothing while versionBean is null. state goes to both the version dialog and
     * UpgradeDialog. The first listener opens a non-cancelable UpgradeDialog for packageUrl, and
     * the second only dismisses the progress dialog.
     */
    fun showVersion(){
        if (versionBean!=null){
            val state = versionBean!!.state
            dialogHelper?.showVersionDialog(state, versionBean?.verCode, versionBean?.releseNote,View.OnClickListener {
                dialogHelper?.dismissProgressDialog()
                var dialog = UpgradeDialog(this@MainActivity, versionBean?.packageUrl,state)
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()
            },View.OnClickListener {
                dialogHelper?.dismissProgressDialog()
            })
        }
    }



    /**
     * 再点一次退出程序时间设置
     */
    private val WAIT_TIME = 1000L
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private var exitTime: Long = 0

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Example: presses at 5000 and 5600 ms. The first sets exitTime to 5000; the
                // second comes 600 ms later, under WAIT_TIME, so the process-kill event is
                // reported and onBackPressed runs. Back is consumed either way by returning true.
                if (System.currentTimeMillis() - exitTime > WAIT_TIME) {
                    showToast("再次点击退出程序！")
                    exitTime = System.currentTimeMillis()
                } else {
                    MobclickAgent.onKillProcess(this)
                    onBackPressed()
                }
                return true
            }
            else -> return super.onKeyDown(keyCode, event)
        }
    }

}
