/*
 * Shows a quote card built from the intent's text, author, novel name and novel id, lets the user
 * pick one of five backgrounds, and shares or saves a screenshot of the card. initData wires the
 * background picker, the card's text, the share dialog and a network request whose result becomes
 * a QR code on the card. The screenshot lives in `bitmap`, which shareListener, save and onStop
 * share: the first two capture it only when it is null, and a background change or onStop clears
 * it so the next use captures again. checkPermission saves at once when write-storage permission
 * is held; otherwise it requests the permission, and onPermissionsGranted saves.
 */
package com.welrenor.duomiread.mvp.read.share

import android.Manifest
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.ImageUtils
import com.zennorex.appbase.utils.StatusBarUtil
import com.zennorex.appbase.utils.UmengUtil
import com.zennorex.appbase.view.CommonToolBar
import com.dino.library_umeng.UmengListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.ShareRequest
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.UserApi
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.utils.QRCodeUtil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import android.support.v7.widget.FitWindowsLinearLayout

import pub.devrel.easypermissions.EasyPermissions

class ShareActivity : BaseActivity() , EasyPermissions.PermissionCallbacks{

    /**
     * 分享背景适配器
     */
    private var shareBgAdapter: ShareBgAdapter? = null

    /**
     * Screenshot of the share card, built lazily on first share or save and reused until the
     * background changes; onStop recycles it and sets it to null, so the next use captures the view again.
     */
    private var bitmap: Bitmap? = null

    /**
     * Subscription to the share-URL request; onDestroy disposes it so onNext is not delivered to a
     * destroyed activity.
     */
    private var qrCodeDisposable: Disposable? = null

    /**
     * Full-size backgrounds, matched by index to the thumbnails in bgStylesList: tapping thumbnail
     * i loads bgList[i] into the card.
     */
    private var bgList: ArrayList<Int> = arrayListOf(R.drawable.share_bg_big_2, R.drawable.share_bg_big_3,
        R.drawable.share_bg_big_5, R.drawable.share_bg_big_6, R.drawable.share_bg_big_10)

    override fun setViewId(): Int = R.layout.share1_activity


    override fun getPresenter(): MvpPresenter? {
        return null
    }

    override fun initData() {
        super.initData()

        StatusBarUtil.setStatusBarDarkTheme(this, true)

        //设置颜色
        val toolbar = findViewById<CommonToolBar>(R.id.toolbar)
        toolbar.addOnBackListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        toolbar.setBtnBackColor(toolbar.resources.getColor(android.R.color.white))
        toolbar.setBackgroundColor(toolbar.resources.getColor(R.color.color_3A3735))
        toolbar.visibility = View.GONE


        //文字
        val mShareTextStr = intent.getStringExtra("TEXT")
        //作者
        val mShareAuthStr = intent.getStringExtra("AUTH")
        //小说名称
        val mShareNovelStr = intent.getStringExtra("NOVEL")


        //分享背景适配器
        val recyclerView =
            findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.setHasFixedSize(true)
        val linearLayoutManager =
            LinearLayoutManager(this)
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        recyclerView.setLayoutManager(linearLayoutManager)

        // Keep this order equal to bgList; a thumbnail with no entry at the same index in bgList
        // makes bgList[i] throw IndexOutOfBoundsException when tapped.
        val bgStylesList = ArrayList<Int>()
        bgStylesList.add(R.drawable.share_bg_little_2)
        bgStylesList.add(R.drawable.share_bg_little_3)
        bgStylesList.add(R.drawable.share_bg_little_5)
        bgStylesList.add(R.drawable.share_bg_little_6)
        bgStylesList.add(R.drawable.share_bg_little_10)

        shareBgAdapter = ShareBgAdapter(
            bgStylesList as List<Int>,
            findViewById(R.id.recyclerView)
        )
        shareBgAdapter!!.setOnItemClickListener { baseAdapter, view, i ->
            shareBgAdapter!!.setBgStyleChecked(i);
            // Dropping the cached screenshot makes the next share or save capture the card again
            // with the new background.
            bitmap = null
            //演示图片切换
            ImageLoadUtils.loadImageWithRoundNoPlace(this, bgList[i], findViewById(R.id.coverIv),
                R.dimen.sx_dp10)
        }


        recyclerView.adapter = shareBgAdapter
        // Starts on the same background as the adapter's default selection, index 0.
        ImageLoadUtils.loadImageWithRoundNoPlace(this, R.drawable.share_bg_big_2,
            findViewById(R.id.coverIv), R.dimen.sx_dp10)
        findViewById<TextView>(R.id.contentTv).text = mShareTextStr
        findViewById<TextView>(R.id.authTv).text =
            AccountHelper.getUser().nickName + " 摘录"
        findViewById<TextView>(R.id.novelTv).text =
            "———  $mShareAuthStr《$mShareNovelStr》"



        findViewById<TextView>(R.id.cancelTv).setOnClickListener {
            finish()
        }
        // The root turns black while the share dialog is open; the last callback given to
        // showShareDialog1 sets it back to white.
        findViewById<TextView>(R.id.shareLl).setOnClickListener {
            findViewById<FitWindowsLinearLayout>(R.id.fwll_root).setBackgroundResource(R.color.black_000000)
            dialogHelper?.showShareDialog1(View.OnClickListener {
                //分享微信
                UmengUtil.umShare(this, SHARE_MEDIA.WEIXIN, shareListener)
                dismissProgressDialog()
            }, View.OnClickListener {
                //微信朋友圈
                UmengUtil.umShare(this, SHARE_MEDIA.WEIXIN_CIRCLE, shareListener)
                dismissProgressDialog()
            }, View.OnClickListener {
                //暂未开放
                showToast(resources.getString(R.string.comming_soon))
            }, View.OnClickListener {
                //暂未开放
                showToast(resources.getString(R.string.comming_soon))
            }) {
                //恢复背景
                findViewById<FitWindowsLinearLayout>(R.id.fwll_root).setBackgroundResource(R.color.color_white)
                dismissProgressDialog()
            }
        }


        //获取小说ID
        val mNovelId = intent.getStringExtra("NOVELID")
        //从服务器获取二维码分享链接
        getQRCode(mNovelId)

        showAppName()
    }

    /**
     * Shows the APP_NAME value from this activity's manifest meta-data; if the activity info
     * cannot be found, the label keeps its layout text.
     */
    fun showAppName() {
        var info: ActivityInfo? = null
        try {
            info = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        if (info == null) {
            return
        }
        val appName = info.metaData.getString("APP_NAME")
        val appNameTv = findViewById<TextView>(R.id.tv_app_name)

        appNameTv.text = appName
    }


    /**
     * 检查权限
     *
     */
    fun checkPermission(): Boolean {
        // Returns true only when the permission was already held and the image has been saved;
        // false means a request with code 1 was made, and saving waits for onPermissionsGranted.
        if (EasyPermissions.hasPermissions(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ) {
            save()
            return true
        }

        EasyPermissions.requestPermissions(this,
            "需要获取您的读写权限", 1,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)

        return false
    }


    /**
     * setShareAction reuses the cached screenshot, so sharing the same card twice captures it
     * once; error shows the throwable's message when there is one, and result does nothing.
     */
    var shareListener: UmengListener.ShareListener = object : UmengListener.ShareListener {
        override fun setShareAction(shareAction: ShareAction) {
            if (bitmap == null) {
                bitmap = scrollViewScreenShot(findViewById(R.id.shareSv))
            }
            val image = UMImage(context, bitmap)
            shareAction.withMedia(image).share()
        }

        override fun error(share_media: SHARE_MEDIA?, throwable: Throwable?) {
            throwable?.message?.let { showToast(it) }
        }

        override fun cancel(share_media: SHARE_MEDIA?) {
            showToast("取消分享")
        }

        override fun result(share_media: SHARE_MEDIA?) {
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions reads the grant results and calls this activity's onPermissionsGranted
        // or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)

    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        showToast("相关权限获取成功")
        save()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        showToast("请同意相关权限，否则功能无法使用")
    }

    /**
     * 保存图片
     *
     */
    fun save() {
        // Same lazy capture as setShareAction, so a save after a share reuses that bitmap unless
        // onStop or a background change has cleared it.
        if (bitmap == null) {
            bitmap = scrollViewScreenShot(findViewById(R.id.shareSv))
        }
        ImageUtils.saveImageToGallery(this, bitmap)
        showToast("保存成功")
    }

    /**
     * 对垂直滚动的ScrollView进行截屏
     * @param scrollView 需要截屏的ScrollView
     * @return 垂直ScrollView的一个截屏
     */

    fun scrollViewScreenShot(scrollView: ScrollView): Bitmap {
        //垂直滚动布局的高度应该是子布局的总体高度
        var h = 0
        // The height is the sum of the children's heights, so content below the visible area is
        // included. For example, a single 2400 px child in a 1600 px tall ScrollView gives a
        // bitmap of the view's width by 2400 px. The view must be laid out, because
        // Bitmap.createBitmap throws IllegalArgumentException for a zero width or height.
        val childCount = scrollView.childCount
        for (i in 0 until childCount) {
            h += scrollView.getChildAt(i).height
        }
        //将ScrollView中的视图画在手动创建的画布上，Bitmap和Canvas的大小应该是整个View的大小，
        val bitmap = Bitmap.createBitmap(scrollView.width, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        scrollView.draw(canvas)
        return bitmap
    }




    /**
     * 生成二维码
     * @param novelId 小说ID
     */
    private fun getQRCode(novelId: String) {
        // The request runs on the io scheduler and is observed on the main thread, so onNext can
        // touch views. Each emitted URL is encoded as a 70×70 QR bitmap into iv_QRCode. On error
        // only a toast is shown and the QR view keeps its previous image.
        val userApi = RetrofitUtil.getInstance().getProxy(UserApi::class.java)
        qrCodeDisposable = userApi.shareUrl(ShareRequest(novelId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<String>() {
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    showToast("获取分享链接失败，请重试")
                }

                override fun onComplete() {
                }

                override fun onNext(t: String) {
                    println(t)
                    val qRecordBitmap = QRCodeUtil.createQRCodeBitmap(t, 70, 70)
                    findViewById<ImageView>(R.id.iv_QRCode).setImageBitmap(qRecordBitmap)
                }
            })
    }


    /**
     * Frees the screenshot's pixel memory whenever the screen stops; because the field is nulled,
     * the next share or save captures the card again instead of using a recycled bitmap.
     */
    override fun onStop() {
        super.onStop()
        bitmap?.recycle()
        bitmap = null
    }

    override fun onDestroy() {
        // Cancels the pending QR request before the activity is torn down.
        qrCodeDisposable?.dispose()
        super.onDestroy()
    }
}
