/*
 * Builds a report about a book: the user writes text, attaches up to three images and submits them
 * with the report type, book id and chapter taken from the launching intent. Tapping an image slot
 * records its number in pos and opens ChooseImgUtils' picker. The camera or gallery result comes
 * back in onActivityResult, which finds a file path, shows the image in that slot, reveals the
 * next slot and stores the image as a base64 data URI in img1, img2 or img3. feedBack later reads
 * those three fields as they are. Permission results are forwarded to EasyPermissions, which calls
 * back into the granted and denied handlers here.
 */
package com.welrenor.duomiread.mvp.mine.help

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.CustomLog
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.model.bean.FeedBackRequest
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.UserApi
import com.welrenor.duomiread.model.remote.exception.ApiException
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.login.LoginActivity
import com.welrenor.duomiread.utils.ChooseImgUtils
import com.welrenor.duomiread.utils.ImageUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.feedback_report_activity.*

import pub.devrel.easypermissions.EasyPermissions

class FeedbackReportActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {

    private var chooseImgUtils: ChooseImgUtils? = null
    /**
     * Slot chosen by the last tap, 1 to 3; it stays 0 until a slot is tapped.
     */
    private var pos = 0
    /**
     * Highest slot filled so far, shown as "max/3"; it starts at 1, so the label reads 1/3 after
     * the first image.
     */
    private var max = 1
    /**
     * Data-URI strings for the three slots; a slot never picked is sent as an empty string.
     */
    private var img1 = ""
    private var img2 = ""
    private var img3 = ""

    override fun initData() {
        super.initData()
        toolbar.run {
            setStatusBarFontDark(this@FeedbackReportActivity)
            setTitleContent("我要举报")
            addOnBackListener(View.OnClickListener {
                onBackPressed()
            })
        }
        chooseImgUtils = ChooseImgUtils(this)
        feddbackEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                numTv.text = "${s?.length}/300"
            }

        })
        feedbackTv.observer(feddbackEt)
        feedbackTv.setOnClickListener {
            if (AccountHelper.isLogin()) {
                feedBack()
            } else {
                showToast("您还没有登录，请先登录")
                nextActivity(LoginActivity::class.java)
            }
        }
        image_view1.setOnClickListener {
            chooseImgUtils?.openPhotoSelect()
            // pos is set right after the picker opens; the result arrives later in
            // onActivityResult, which reads pos to pick the slot.
            pos = 1
        }
        image_view2.setOnClickListener {
            chooseImgUtils?.openPhotoSelect()
            pos = 2
        }
        image_view3.setOnClickListener {
            chooseImgUtils?.openPhotoSelect()
            pos = 3
        }
    }

    private fun feedBack() {
        val bookName = intent.getStringExtra("bookName")
        // With a chapter extra the label joins the book name and chapter, e.g. bookName "A" and
        // chapter "12" give "A 第12章"; without it the label is just the book name.
        val chapter = if (intent.hasExtra("chapter")) bookName + " 第" + intent.getStringExtra("chapter") + "章" else bookName
        RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .feedBack(FeedBackRequest(feddbackEt.text.toString(),
                        intent.getStringExtra("ReportType"),
                        intent.getStringExtra("bookId"),
                        img1,
                        img2,
                        img3,
                        chapter,
                        if (intent.hasExtra("chapter")) intent.getStringExtra("chapter") else ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {

                    override fun onNext(t: String) {
                        showToast("您的举报我们已经收到，处理结果会尽快告知")
                        onBackPressed()
                    }

                    override fun onError(e: Throwable) {
                        if (e is ApiException) {
                            showToast(e.msg)
                        } else {
                            showToast("服务超时，请重试")
                        }
                    }

                    override fun onComplete() {
                    }

                })
    }

    override fun getPresenter(): MvpPresenter? = null

    override fun setViewId(): Int = R.layout.feedback_report_activity

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which dispatches to onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        showToast("相关权限获取成功")
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        showToast("请同意相关权限，否则功能无法使用")
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Starts empty and is logged at the end even when the pick was cancelled.
        var photoPath: String? = ""
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CommonConstants.CAMERA_REQUESTCODE) {
                // From API 24 the path comes from the camera's save file; below that it is the
                // encoded path of the camera Uri.
                if (Build.VERSION.SDK_INT >= 24) {
                    photoPath = chooseImgUtils?.cameraSavePath?.absolutePath
                } else {
                    photoPath = chooseImgUtils?.uri?.encodedPath
                }
                ImageUtils.imgToBase64(photoPath, "")
            } else if (requestCode == CommonConstants.PHOTO_REQUESTCODE) {
                // A gallery pick returns a Uri in data, which getRealPathFromUri resolves to a
                // file path.
                photoPath = chooseImgUtils?.getRealPathFromUri(data?.data)
                ImageUtils.imgToBase64(photoPath, "")
            }
            // Show the picked image in the selected slot, reveal the next slot and keep it as a data URI
            when (pos) {
                1 -> {
                    ImageLoadUtils.loadImageNoPlace(this, Uri.fromFile(File(photoPath)), image_view1)
                    image_view2.visibility = View.VISIBLE
                    img1 = "data:image/jpeg;base64," + ImageUtils.imgToBase64(photoPath, "")
                }
                2 -> {
                    ImageLoadUtils.loadImageNoPlace(this, Uri.fromFile(File(photoPath)), image_view2)
                    image_view3.visibility = View.VISIBLE
                    img2 = "data:image/jpeg;base64," + ImageUtils.imgToBase64(photoPath, "")
                }
                else -> {
                    // The else branch takes slot 3, and also any pos other than 1 or 2; it reveals
                    // no further slot because three is the limit.
                    ImageLoadUtils.loadImageNoPlace(this, Uri.fromFile(File(photoPath)), image_view3)
                    img3 = "data:image/jpeg;base64," + ImageUtils.imgToBase64(photoPath, "")
                }
            }
            // Re-picking a lower slot does not lower the count: filling slots 1 and 2 gives "2/3",
            // and then replacing slot 1 still shows "2/3".
            if (max < pos) max = pos
            numTvPhoto.text = "$max/3"
        }
        CustomLog.e("photoPath:", photoPath)
        // The base class gets the result after this screen's handling.
        super.onActivityResult(requestCode, resultCode, data)
    }
}
