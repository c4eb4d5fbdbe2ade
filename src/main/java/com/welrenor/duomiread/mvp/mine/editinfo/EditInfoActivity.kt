/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, password, phone, and WeChat
 * or QQ binding. setInfo repaints every row from AccountHelper.getUser() on each resume and after
 * a successful edit. onClick turns row taps into bottom-sheet choices, dialogs, screen launches or
 * Umeng authorization. Edits go through the UserPresenter, whose UserControl callbacks write back
 * into the views. Camera, gallery and third-party login results arrive in onActivityResult, which
 * sends a picked image to the presenter as a base64 data URI and forwards every result to Umeng.
 */
package com.welrenor.duomiread.mvp.mine.editinfo

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import com.zennorex.appbase.anima.AnimationUtil
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.imageload.ImageLoadUtils
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.CustomLog
import com.zennorex.appbase.utils.UmengUtil
import com.zennorex.appbase.utils.ViewUtils
import com.dino.library_umeng.UmengListener
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.OnItemClickListener
import com.welrenor.duomiread.R
import com.welrenor.duomiread.constants.CommonConstants
import com.welrenor.duomiread.mvp.user.AccountHelper
import com.welrenor.duomiread.mvp.user.UserControl
import com.welrenor.duomiread.mvp.user.UserPresenter
import com.welrenor.duomiread.mvp.user.login.ResetPwdStep1Activity
import com.welrenor.duomiread.utils.ChooseImgUtils
import com.welrenor.duomiread.utils.ImageUtils
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import kotlinx.android.synthetic.main.editinfo_activity.*

import pub.devrel.easypermissions.EasyPermissions

class EditInfoActivity : BaseActivity(), View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private var chooseImgUtils: ChooseImgUtils? = null
    /**
     * Item order matters: onClick maps position 0 to the camera, 1 to the gallery, and the cancel
     * item to nothing.
     */
    private val img = arrayOf("拍照", "从相册选择", "取消")
    private val sex = arrayOf("男", "女", "取消")
    /**
     * Indexed by the position tapped in the sex dialog, so position 0 sends "1" and position 1
     * sends "2", the same codes setInfo reads back.
     */
    private val sexCode = arrayOf("1", "2")

    /**
     * Built during field initialization; its callbacks write to views directly, so they rely on
     * the layout being set before the presenter reports back.
     */
    private var presenter = UserPresenter(object : UserControl(this) {
        override fun editInfoSuccess(value: String) {
            showToast(value)
            // Reloads every row from AccountHelper so the edited field shows the stored value.
            setInfo()
        }

        override fun bindPhoneSuccess() {
        }

        override fun bindWechatSuccess() {
            wechatTv.text = "已绑定"
        }

        override fun bindQQSuccess() {
            QQTv.text = "已绑定"
        }

    })

    override fun getPresenter(): MvpPresenter = presenter

    private fun initPopup() {
        AnimationUtil.runLeadTipAnimation(tv_tip1)
        AnimationUtil.runLeadTipAnimation(tv_tip2)
        AnimationUtil.runLeadTipAnimation(tv_tip3)
    }

    override fun initData() {
        super.initData()

        toolbar.setStatusBarFontDark(this)
        toolbar.setTitleContent("编辑资料")
        //设置返回监听
        toolbar.addOnBackListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        ViewUtils.setOnClickListeners(
                this,
                imgLl,
                sexLl,
                pwdLl,
                nameLl,
                wechatLl,
                mobileLl,
                QQLl
        )

        // Created here so the avatar dialog and onActivityResult share one instance, which keeps
        // the camera save path and uri between opening the camera and reading the result.
        chooseImgUtils = ChooseImgUtils(this)
    }

    override fun setViewId(): Int = R.layout.editinfo_activity

    override fun onResume() {
        super.onResume()

        // Repainting on every resume picks up changes made in BindPhoneActivity or the password
        // reset screen once the user returns.
        setInfo()
    }

    fun setInfo() {
        val user = AccountHelper.getUser();
        ImageLoadUtils.loadCropCircleImage(this, user.headimgurl, userHeadIv)
        nameTv.text = user.nickName
        mobileTv.text = user.mobile
        sexTv.text = when (user.sex) {
            "1" -> "男"
            "2" -> "女"
            else -> "未设置"
        }
        // A bound account disables its row so it cannot be bound again; an empty openId enables
        // the row again.
        if (!TextUtils.isEmpty(user.openId)) {
            wechatTv.text = "已绑定"
            wechatLl.isEnabled = false
        } else {
            wechatTv.text = "未绑定"
            wechatLl.isEnabled = true
        }
        if (!TextUtils.isEmpty(user.qqOpenId)) {
            QQTv.text = "已绑定"
            QQLl.isEnabled = false
        } else {
            QQTv.text = "未绑定"
            QQLl.isEnabled = true
        }
    }

    override fun onClick(v: View?) {
        // Each branch compares the clicked view with one of the seven rows registered in initData.
        if (v == imgLl) {
            //头像更改

            var acti = DataSelectAdapter(context, true, img)
            val dialog = DialogPlus.newDialog(context)
            dialog.setAdapter(acti)
            dialog.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(dialog: DialogPlus?, item: Any?, view: View?, position: Int) {
                    dialog?.dismiss()
                    when (position) {
                        0 -> //照相获取图片
                            chooseImgUtils?.openCamera()

                        1 -> //从相册选择图片
                            chooseImgUtils?.openPhotoSelect()
                    }
                }
            })
            // Builds a non-expanded, wrap-content bottom sheet with the rounded background; the
            // sex dialog repeats the same setup.
            dialog.setExpanded(false)
            dialog.setContentBackgroundResource(R.drawable.bottom_dialog_shape)
            dialog.setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.create().show()


        } else if (v == sexLl) {
            //更改性别
            var acti = DataSelectAdapter(context, true, sex)
            val dialog = DialogPlus.newDialog(context)
            dialog.setAdapter(acti)
            dialog.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(dialog: DialogPlus?, item: Any?, view: View?, position: Int) {
                    dialog?.dismiss()
                    when (position) {
                        // Position 2 is the cancel item and does nothing.
                        2->{}
                        else -> {
                            // Skips the request when the choice equals the stored code, e.g.
                            // tapping position 0 when sex is already "1".
                            if ((position + 1).toString() != AccountHelper.getUser().sex) {
                                // Arguments are avatar, nickname and sex; the nulls leave the
                                // other fields out of the edit.
                                presenter.editInfo(null, null, sexCode[position])
                            }
                        }

                    }
                }
            })
            dialog.setExpanded(false)
            dialog.setContentBackgroundResource(R.drawable.bottom_dialog_shape)
            dialog.setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.create().show()
        } else if (v == pwdLl) {
            //设置密码
            val user = AccountHelper.getUser();
            // Password reset is only reachable once a mobile number is bound.
            if (!TextUtils.isEmpty(user.mobile)) {
                nextActivity(ResetPwdStep1Activity::class.java)
            } else {
                showToast("请先绑定手机号")
            }

        } else if (v == nameLl) {
            //修改昵称
            dialogHelper?.showEditNickDialog(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Reads the nickname from the dialog's inputEt when the user confirms and
                    // sends it as the second argument.
                    presenter.editInfo(null, dialogHelper?.dialog?.findViewById<EditText>(R.id.inputEt)?.text?.toString(), null)
                }
            })
        } else if (v == wechatLl) {
            //微信绑定
            UmengUtil.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener)
        } else if (v == mobileLl) {
            //手机号绑定
            val user = AccountHelper.getUser();
            // Opens the bind screen only when mobile is null or an empty string.
            if(TextUtils.isEmpty(user.mobile))
            nextActivity(BindPhoneActivity::class.java)
        } else if (v == QQLl) {
            //QQ绑定
            UmengUtil.getPlatformInfo(this, SHARE_MEDIA.QQ, authListener)
        }
    }

    /**
     * Shared by the WeChat and QQ rows; complete tells them apart by the platform name.
     */
    var authListener = object : UmengListener.AuthListener {
        override fun cancel(platform: SHARE_MEDIA?, action: Int) {
            showToast("取消绑定")
        }

        override fun error(platform: SHARE_MEDIA?, action: Int, t: Throwable) {
            t.message?.let { showToast(it) }
        }

        override fun complete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {

            // "wxsession" sends bind type "2"; any other platform, here QQ, sends "3", both with
            // the openid from the auth data.
            if (platform!!.getName() == "wxsession") {
                presenter.bindingWeOrPhone(data!!["openid"], "2", null)
            } else {
                presenter.bindingWeOrPhone(data!!["openid"], "3", null)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Lets EasyPermissions dispatch to onPermissionsGranted or onPermissionsDenied on this
        // activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        showToast("相关权限获取成功")
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        showToast("请同意相关权限，否则功能无法使用")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Starts as an empty string so the log below always has a value, even when resultCode is
        // not RESULT_OK.
        var photoPath: String? = ""
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CommonConstants.CAMERA_REQUESTCODE) {
                //拍照
                if (Build.VERSION.SDK_INT >= 24) {
                    // From API 24 the photo path comes from the saved file; on older devices it
                    // comes from the uri's encoded path.
                    photoPath = chooseImgUtils?.cameraSavePath?.absolutePath
                } else {
                    photoPath = chooseImgUtils?.uri?.encodedPath
                }
                // Prefixes the base64 text so the presenter receives a JPEG data URI as the avatar
                // argument.
                presenter.editInfo("data:image/jpeg;base64," + ImageUtils.imgToBase64(photoPath, ""), null, null)

            } else if (requestCode == CommonConstants.PHOTO_REQUESTCODE) {
                //相册图片回调
                photoPath = chooseImgUtils?.getRealPathFromUri(data?.data)
                // A gallery pick is first resolved from its returned content uri to a file path,
                // then encoded the same way as a camera photo.
                presenter.editInfo("data:image/jpeg;base64," + ImageUtils.imgToBase64(photoPath, ""), null, null)
            }
        }

        CustomLog.e("photoPath:",photoPath)

        // Runs for every request code, so Umeng receives the results of the WeChat or QQ
        // authorization started in onClick.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)

    }
}
