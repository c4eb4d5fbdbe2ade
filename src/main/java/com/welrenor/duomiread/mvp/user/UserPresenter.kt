/*
 * Drives the account screens: each method may validate input locally, shows a progress dialog,
 * sends one request through a UserApi proxy from RetrofitUtil, and reports back to the
 * UserContract.View held in mView. Requests run on the io scheduler, results arrive on the Android
 * main thread, and each subscription is added to the disposables inherited from BasePresenter.
 * Logins, registration and profile or binding changes also write into the stored account via
 * AccountHelper, so later getUser() calls see the new values. Some calls chain: uploadImg feeds
 * its result into editInfo, and resetPwd may start receivePrizes.
 */
package com.welrenor.duomiread.mvp.user

import android.content.Context
import android.text.TextUtils

import com.zennorex.appbase.mvp.BasePresenter
import com.zennorex.appbase.utils.CustomLog
import com.zennorex.appbase.utils.RegexUtils
import com.zennorex.appbase.utils.SPUtils
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.AuthCodeRequest
import com.welrenor.duomiread.model.bean.BaseRequest
import com.welrenor.duomiread.model.bean.BindAccountsBean
import com.welrenor.duomiread.model.bean.BindRequest
import com.welrenor.duomiread.model.bean.BindWXRequest
import com.welrenor.duomiread.model.bean.ChangePhoneRequest
import com.welrenor.duomiread.model.bean.EditInfoBean
import com.welrenor.duomiread.model.bean.EditInfoRequest
import com.welrenor.duomiread.model.bean.GiftBookRewardBean
import com.welrenor.duomiread.model.bean.GrowthSystemBean
import com.welrenor.duomiread.model.bean.LoginRequest
import com.welrenor.duomiread.model.bean.LoginUserBean
import com.welrenor.duomiread.model.bean.RegisterRequest
import com.welrenor.duomiread.model.bean.ResetPwdRequest
import com.welrenor.duomiread.model.bean.VerificationRequest
import com.welrenor.duomiread.model.bean.WechatLoginRequest
import com.welrenor.duomiread.model.remote.CountingRequestBody
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.UserApi
import com.welrenor.duomiread.model.remote.exception.ApiException
import com.welrenor.duomiread.utils.ResourcesUtil

import id.zelory.compressor.Compressor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException
import java.util.HashMap
import java.util.LinkedHashMap

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * UserPresenterimpl
 */
class UserPresenter(mView: UserContract.View) : BasePresenter(),
    UserContract.Presenter {

    /**
     * Fetches which accounts are bound to the current user and passes the bean unchanged to
     * showUsersBindAccounts, updating the view before the dialog is dismissed. Errors only close
     * the dialog, with no toast or tip, so the screen keeps whatever it showed before.
     */
    override fun getUsersBindAccounts() {
        mView.showProgressDialog("")
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java).getUsersBindAccounts()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<BindAccountsBean>() {
                override fun onNext(bean: BindAccountsBean) {
                    mView.showUsersBindAccounts(bean)
                    mView.dismissProgressDialog()
                }

                override fun onError(e: Throwable) {
                    mView.dismissProgressDialog()
                }

                override fun onComplete() {

                }
            })
        )
    }

    /**
     * Claims a reward and records "whether_all" as true in SPUtils. The flag is written in both
     * onNext and onError, so the stored value ends up true whichever way the call finishes.
     * resetPwd calls this after a successful reset, and it opens its own progress dialog.
     */
    override fun receivePrizes() {
        mView.showProgressDialog("")
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java).receivePrizes()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<String>() {
                override fun onNext(value: String) {
                    SPUtils.putBoolean("whether_all", true);
                    mView.dismissProgressDialog()
                }

                override fun onError(e: Throwable) {
                    SPUtils.putBoolean("whether_all", true);
                    mView.dismissProgressDialog()
                }

                override fun onComplete() {

                }
            })
        )
    }

    /**
     * The view that every callback reports to. It is set once in init from the constructor
     * parameter and never reassigned, so all subscriptions made by this presenter talk to the same
     * view.
     */
    val mView: UserContract.View

    /**
     * Inside init the bare name mView means the constructor parameter, which shadows the property,
     * so this.mView is needed to assign the property.
     */
    init {
        this.mView = mView
    }


    /**
     * @Description: 用户协议
     */
    override fun agreement() {
        // Dismisses the dialog first and then hands the returned string unchanged to
        // showAgreement.
        mView.showProgressDialog("")
        disposables.add(
            RetrofitUtil.getInstance().getProxy(UserApi::class.java).agreement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onNext(value: String) {
                        mView.dismissProgressDialog()
                        mView.showAgreement(value)
                    }

                    // This is the error pattern most methods here follow. An ApiException carries
                    // a server message that is shown as is, and any other throwable, such as a
                    // network failure, gets the fixed timeout-and-retry text.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        if (e is ApiException) {
                            mView.showToast(e.getMsg())
                        } else {
                            mView.showToast("服务超时，请重试")
                        }
                    }

                    override fun onComplete() {

                    }
                })
        )
    }

    /**
     * @Description: 注册
     */
    override fun register(phone: String, authCode: String) {
        // The number is checked exactly as passed. Unlike sendMobileCode, spaces are not stripped
        // first, so they reach isMobileSimple as typed. On a failed check no request is sent.
        if (!RegexUtils.isMobileSimple(phone)) {
            mView.showTipDialog(
                ResourcesUtil.getString(R.string.tip),
                ResourcesUtil.getString(R.string.wrong_phone),
                ResourcesUtil.getString(R.string.re_input)
            )
            return
        }
        // sex is always sent as "0" here, and the phone and code are the only user inputs in the
        // request.
        mView.showProgressDialog("")
        disposables.add(
            RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .register(
                    RegisterRequest
                    (
                        sex = "0",
                        mobile = phone,
                        code = authCode
                    )
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<LoginUserBean>() {
                    // The returned account is stored through AccountHelper.login before
                    // registerSuccess runs, so whatever that callback opens already sees the
                    // logged-in user.
                    override fun onNext(value: LoginUserBean) {
                        mView.dismissProgressDialog()
                        AccountHelper.login(value)
                        mView.showToast(ResourcesUtil.getString(R.string.register_success))
                        mView.registerSuccess()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        if (e is ApiException) {
                            // Server codes pick the message: 12 shows the wrong_auth_code tip and
                            // 13 a fixed already-registered tip. Any other ApiException code, and
                            // any non-API error, shows the register_fail toast. For example, a
                            // response with code 13 never reaches a toast.
                            when (e.getCode()) {
                                12 -> {
                                    mView.showTipDialog(
                                        ResourcesUtil.getString(R.string.tip),
                                        ResourcesUtil.getString(R.string.wrong_auth_code),
                                        ResourcesUtil.getString(R.string.re_input)
                                    )
                                }
                                13 -> {
                                    mView.showTipDialog(
                                        ResourcesUtil.getString(R.string.tip),
                                        "该手机号已注册",
                                        ResourcesUtil.getString(R.string.re_input)
                                    )
                                }

                                else -> mView.showToast(ResourcesUtil.getString(R.string.register_fail))
                            }

                        } else {
                            mView.showToast(ResourcesUtil.getString(R.string.register_fail))
                        }
                    }

                    override fun onComplete() {

                    }
                })
        )
    }

    /**
     * @Description: 下发验证码
     */
    override fun sendMobileCode(phone: String) {
      // This is the contract entry point. It forwards with type "0" and an empty oldMobile, so
      // callers that have no previous number use the three-argument version with these defaults.
      sendMobileCode(phone,"0","")
    }

    /**
     * @Description: 下发验证码
     */
    fun sendMobileCode(phone: String,type: String ,oldMobile :String) {
        // Spaces are removed both before validation and in the request, so input typed as "123
        // 4567 8901" is checked and sent as "12345678901". On invalid input the view gets
        // sendMobileCodeFail as well as the tip, so it learns that the send did not start.
        if (!RegexUtils.isMobileSimple(phone.replace(" ",""))) {
            mView.showTipDialog(
                ResourcesUtil.getString(R.string.tip),
                ResourcesUtil.getString(R.string.wrong_phone),
                ResourcesUtil.getString(R.string.re_input)
            )
            mView.sendMobileCodeFail()
            return
        }
        mView.showProgressDialog("")
        disposables.add(
            RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .sendMobileCode(
                    AuthCodeRequest
                    (
                        mobile    = phone.replace(" ",""),
                        appid     = "",
                        type      = type,
                        oldMobile = oldMobile
                    )
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onNext(value: String) {
                        mView.dismissProgressDialog()
                        mView.showToast(ResourcesUtil.getString(R.string.auth_code_send_success))
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        // sendMobileCodeFail is called for every error before the toast. This
                        // mirrors the invalid-number path, so the view gets the same failure
                        // signal whether the number was rejected locally or by the server.
                        mView.sendMobileCodeFail()
                        if (e is ApiException) {
                            mView.showToast(e.getMsg())
                        } else {
                            mView.showToast("服务超时，请重试")
                        }
                    }

                    override fun onComplete() {

                    }
                })
        )
    }

    /**
     * @Description: 登录
     */
    override fun login(userName: String, authCode: String, pwd: String, type: String) {
        // Validation order: the phone is checked first for every login type, and the password only
        // when type is "1". For any other type, pwd is sent as given without a format check.
        if (!RegexUtils.isMobileSimple(userName)) {
            mView.showTipDialog(
                ResourcesUtil.getString(R.string.tip),
                ResourcesUtil.getString(R.string.wrong_phone),
                ResourcesUtil.getString(R.string.re_input)
            )
            return
        }
        if (type == "1" && !RegexUtils.isPwd(pwd)) {
            mView.showTipDialog(
                ResourcesUtil.getString(R.string.tip),
                ResourcesUtil.getString(R.string.wrong_pwd),
                ResourcesUtil.getString(R.string.re_input)
            )
            return
        }
        mView.showProgressDialog("")
        disposables.add(
            RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .login(
                    LoginRequest(pwd = pwd, type = type, unionid = userName, code = authCode)
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<LoginUserBean>() {
                    override fun onNext(value: LoginUserBean) {
                        mView.dismissProgressDialog()
                        mView.showToast(ResourcesUtil.getString(R.string.login_success))
                        // The toast is shown before the account is stored, but AccountHelper.login
                        // still runs before loginSuccess, so code in that callback can read the
                        // new user.
                        AccountHelper.login(value)
                        mView.loginSuccess()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        if (e is ApiException) {
                            mView.showToast(e.getMsg())

                        } else {
                            mView.showToast("服务超时，请重试")
                        }
                    }

                    override fun onComplete() {

                    }
                })
        )
    }

    /**
     * @Description: 游客登录
     */
    override fun visitorLogin() {
        mView.showProgressDialog("")
        AccountHelper.getUser().getUserId();
        disposables.add(
            RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .login(
                    LoginRequest(type = "3", unionid =  AccountHelper.getUser().getUserId().toString())
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<LoginUserBean>() {
                    override fun onNext(value: LoginUserBean) {
                        mView.dismissProgressDialog()
                        AccountHelper.login(value)
                        mView.showToast(ResourcesUtil.getString(R.string.login_success))
                        mView.loginSuccess()
                    }

                    // Every failure here shows login_fail, whatever the cause; server messages
                    // from ApiException are not shown.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showToast(ResourcesUtil.getString(R.string.login_fail))
                    }

                    override fun onComplete() {

                    }
                })
        )
    }

    /**
     * @Description: 验证下发验证码
     */
    override fun verificationCode(phone: String, code: String) {
        // No local check is made on phone or code. Any failure, including a network error, is
        // reported as a wrong auth code. On success only verifiSuccess is called, and the response
        // string is not used.
        mView.showProgressDialog("")
        disposables.add(
            RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .verificationCode(
                    VerificationRequest(mobile = phone, code = code)
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onNext(value: String) {
                        mView.dismissProgressDialog()
                        mView.verifiSuccess()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showToast(ResourcesUtil.getString(R.string.wrong_auth_code))
                    }

                    override fun onComplete() {

                    }
                })
        )
    }

    /**
     * @Description: 重置密码
     */
    override fun resetPwd(phone: String, code: String, pwd: String, confirmPwd: String) {
        // The checks run in order, format then match. A password that fails isPwd is reported as
        // wrong format even if confirmPwd differs, and only a well-formed, matching pair reaches
        // the server. confirmPwd itself is never sent.
        if (!RegexUtils.isPwd(pwd)) {
            mView.showTipDialog(
                ResourcesUtil.getString(R.string.tip),
                ResourcesUtil.getString(R.string.wrong_format_pwd),
                ResourcesUtil.getString(R.string.re_input)
            )
            return
        }
        if (pwd != confirmPwd) {
            mView.showTipDialog(
                ResourcesUtil.getString(R.string.tip),
                ResourcesUtil.getString(R.string.pwd_not_same),
                ResourcesUtil.getString(R.string.re_input)
            )
            return
        }
        mView.showProgressDialog("")
        disposables.add(
            RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .resetPwd(
                    ResetPwdRequest(code = code, mobile = phone, pwd = pwd)
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onNext(value: String) {
                        mView.dismissProgressDialog()
                        // After a reset, the stored user's pwd field is set to the string "1", not
                        // to the new password, and is then persisted, so the real password is not
                        // kept locally.
                        AccountHelper.getUser().pwd = "1"
                        AccountHelper.update(AccountHelper.getUser())
                        // When AccountHelper.getWhetherReward() is true, receivePrizes starts its
                        // own request and progress dialog. resetPwdSuccess runs right away without
                        // waiting for it.
                        if(AccountHelper.getWhetherReward()){receivePrizes()} ;
                        mView.resetPwdSuccess()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        // Only an ApiException produces a toast here; other errors just close the
                        // dialog.
                        if (e is ApiException) {
                            mView.showToast(e.getMsg())
                        }
                    }

                    override fun onComplete() {

                    }
                })
        )
    }

    /**
     * @Description: 微信登录
     */
    override fun wechatLogin(data: Map<String, String>) {
        // Builds the request from the third-party login result map, with each field reading one
        // key: for example, nickname comes from "screen_name" and headimgurl from
        // "profile_image_url". A missing key gives null for that field rather than an error.
        mView.showProgressDialog("")
        disposables.add(
            RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .wechatLogin(
                    WechatLoginRequest(
                        unionid = data["unionid"],
                        openid = data["openid"],
                        nickname = data["screen_name"],
                        sex = data["gender"],
                        country = data["country"],
                        province = data["province"],
                        city = data["city"],
                        headimgurl = data["profile_image_url"]
                    )
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<LoginUserBean>() {
                    override fun onNext(value: LoginUserBean) {
                        mView.dismissProgressDialog()
                        mView.showToast(ResourcesUtil.getString(R.string.login_success))
                        AccountHelper.login(value)
                        mView.loginSuccess()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        // On an ApiException the user sees both the login_fail toast and a tip
                        // dialog with the server message. On other errors two toasts are queued:
                        // login_fail, then the timeout text.
                        mView.dismissProgressDialog()
                        mView.showToast(ResourcesUtil.getString(R.string.login_fail))
                        if (e is ApiException) {
                            mView.showTipDialog(ResourcesUtil.getString(R.string.tip), e.getMsg(),
                                ResourcesUtil.getString(R.string.re_input)
                            )

                        } else {
                            mView.showToast("服务超时，请重试")
                        }
                    }

                    override fun onComplete() {

                    }
                })
        )
    }

    /**
     * @Description: QQ登录
     */
    override fun qqLogin(data: Map<String, String>) {
        // Uses the same map-to-field mapping, the same WechatLoginRequest type and the same result
        // handling as wechatLogin; only the endpoint differs, qqLogin on UserApi.
        mView.showProgressDialog("")
        disposables.add(
            RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .qqLogin(
                    WechatLoginRequest(
                        unionid = data["unionid"],
                        openid = data["openid"],
                        nickname = data["screen_name"],
                        sex = data["gender"],
                        country = data["country"],
                        province = data["province"],
                        city = data["city"],
                        headimgurl = data["profile_image_url"]
                    )
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<LoginUserBean>() {
                    override fun onNext(value: LoginUserBean) {
                        mView.dismissProgressDialog()
                        mView.showToast(ResourcesUtil.getString(R.string.login_success))
                        AccountHelper.login(value)
                        mView.loginSuccess()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showToast(ResourcesUtil.getString(R.string.login_fail))
                        if (e is ApiException) {
                            mView.showTipDialog(ResourcesUtil.getString(R.string.tip), e.getMsg(),
                                ResourcesUtil.getString(R.string.re_input)
                            )

                        } else {
                            mView.showToast("服务超时，请重试")
                        }
                    }

                    override fun onComplete() {

                    }
                })
        )
    }

    /**
     * @Description: 上传头像
     */
    @Throws(IOException::class)
    override fun uploadImg(localImgPath: String?, context: Context) {
        // Everything before the subscription runs on the calling thread: the image is compressed
        // with Compressor and wrapped in a request body before any scheduler is involved.
        // Compressor can throw IOException, which is declared here and propagates to the caller
        // after the progress dialog has been shown.
        mView.showProgressDialog("")
        val map = LinkedHashMap<String, RequestBody>()
        val file = Compressor(context).compressToFile(File(localImgPath))
        val requestFile = RequestBody.create(
            MediaType.parse("multipart/form-data"),
            file
        )
        // The counting wrapper reports write progress, but the listener here is empty, so upload
        // progress is not shown anywhere.
        val body =
            CountingRequestBody(requestFile, object : CountingRequestBody.Listener {
                override fun onRequestProgress(bytesWritten: Long, contentLength: Long) {

                }

            })
        // The part key carries its own filename. For a compressed file named a.jpg the key is
        // ImgUrl";filename="a.jpg, and once it is placed in quotes as a part name the header reads
        // name="ImgUrl";filename="a.jpg". Only one entry is put in the map.
        map["ImgUrl\";filename=\"" + file.name] = body
        println(map.toString())
        disposables.add(
            RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .uploadImg(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onNext(value: String) {
                        mView.dismissProgressDialog()
                        // The response string is passed to editInfo as its first argument,
                        // headImg. A second request therefore saves the new avatar on the server
                        // profile and, on success, in the local user.
                        editInfo(value)
                    }

                    override fun onError(e: Throwable) {
                        mView.dismissProgressDialog()
                        mView.showToast("上传失败，请重试！")
                    }

                    override fun onComplete() {

                    }
                })
        )
    }

    /**
     * @Description: 编辑用户信息
     */
    override fun editInfo(headImg: String?, nick: String?,sex :String?) {
        // Each field is optional. After success only non-empty values are copied into the stored
        // user, so editInfo(null, "Reader", "") updates nickName alone and leaves the head image
        // and sex as they were. The user is re-read and saved once per changed field.
        mView.showProgressDialog("")
        disposables.add(
            RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .editInfo(
                    EditInfoRequest(headImg = headImg, nick = nick, sex = sex)
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<EditInfoBean>() {
                    override fun onNext(value: EditInfoBean) {
                        mView.dismissProgressDialog()
                        if (!TextUtils.isEmpty(headImg)) {
                            val user = AccountHelper.getUser()
                            user.headimgurl = headImg
                            AccountHelper.update(user)
                        }
                        if (!TextUtils.isEmpty(nick)) {
                            val user = AccountHelper.getUser()
                            user.nickName = nick
                            AccountHelper.update(user)
                        }
                        if (!TextUtils.isEmpty(sex)) {
                            val user = AccountHelper.getUser()
                            user.sex = sex
                            AccountHelper.update(user)
                        }
                        // value.msg must be non-null, because the !! throws inside onNext
                        // otherwise.
                        mView.editInfoSuccess(value.msg!!)
                    }

                    override fun onError(e: Throwable) {
                        mView.dismissProgressDialog()
                        if (e is ApiException) {
                            mView.showToast(e.getMsg())
                        } else {
                            mView.showToast("服务超时，请重试")
                        }
                    }

                    override fun onComplete() {

                    }
                })
        )
    }

    /**
     * A nickname-only version of editInfo. It sends null for the head image and sex, opens no
     * progress dialog of its own, and updates only nickName locally when nick is non-empty.
     */
    override fun editNick(nick: String?) {
        disposables.add(
            RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .editInfo(
                    EditInfoRequest(headImg = null, nick = nick, sex = null)
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<EditInfoBean>() {
                    override fun onNext(value: EditInfoBean) {
                        mView.dismissProgressDialog()
                        if (!TextUtils.isEmpty(nick)) {
                            val user = AccountHelper.getUser()
                            user.nickName = nick
                            AccountHelper.update(user)
                        }
                        mView.editInfoSuccess(value.msg!!)
                    }

                    override fun onError(e: Throwable) {
                        mView.dismissProgressDialog()
                        if (e is ApiException) {
                            mView.showToast(e.getMsg())
                        } else {
                            mView.showToast("服务超时，请重试")
                        }
                    }

                    override fun onComplete() {

                    }
                })
        )
    }

    /**
     * @Description: 绑卡手机及第三方账号
     */
    override fun bindingWeOrPhone(bindingData: String?, type: String?, code: String?) {
        // bindingData, type and code go into BindRequest unchanged. On every success the server's
        // reply text is shown as a toast before the type is inspected.
        mView.showProgressDialog("")
        disposables.add(
            RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .bindingWeOrPhone(
                    BindRequest(data = bindingData, type = type, code = code)
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onNext(value: String) {
                        mView.dismissProgressDialog()
                        mView.showToast(value)
                        // Each known type first notifies the view and then stores bindingData in
                        // the matching user field (mobile, openId or qqOpenId). A type outside "1"
                        // to "3", or null, gets only the toast and changes nothing locally.
                        when (type) {
                            "1" -> { //绑定手机
                                mView.bindPhoneSuccess()
                                val user = AccountHelper.getUser()
                                user.mobile = bindingData
                                AccountHelper.update(user)
                                CustomLog.d("bindingData!!:"+bindingData)
                            }
                            "2" -> { //绑定微信
                                mView.bindWechatSuccess()
                                val user = AccountHelper.getUser()
                                user.openId = bindingData
                                AccountHelper.update(user)
                            }
                            "3" -> { //绑定QQ
                                mView.bindQQSuccess()
                                val user = AccountHelper.getUser()
                                user.qqOpenId = bindingData
                                AccountHelper.update(user)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        mView.dismissProgressDialog()
                        if (e is ApiException) {
                            mView.showToast(e.getMsg())
                        } else {
                            mView.showToast("绑定失败，请重试！")
                        }
                    }

                    override fun onComplete() {

                    }
                })
        )
    }

    /**
     * @Description: APP授权变更微信绑定
     */
    override fun wechatAppChange(wxId: String?, wxCode: String?) {
        // Rebinds WeChat with the given id and code. On success wxId becomes the stored openId, as
        // bindingWeOrPhone does for type "2".
        mView.showProgressDialog("")
        disposables.add(
            RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .wechatAppChange(
                    BindWXRequest(
                        wxId = wxId,
                        wxCode = wxCode
                    )
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onNext(value: String) {
                        mView.dismissProgressDialog()
                        mView.bindWechatSuccess()
                        val user = AccountHelper.getUser()
                        user.openId = wxId
                        AccountHelper.update(user)
                    }

                    override fun onError(e: Throwable) {
                        mView.dismissProgressDialog()
                        if (e is ApiException) {
                            // Error code 31 passes wxId to showHadBindTip instead of showing the
                            // server message. Other codes toast the message, and non-API errors
                            // show a fixed binding-failure text.
                            when (e.getCode()) {
                                31 -> {
                                    mView.showHadBindTip(wxId)
                                }
                                else -> {
                                    mView.showToast(e.getMsg())
                                }
                            }

                        } else {
                            mView.showToast("绑定失败，请重试！")
                        }
                    }

                    override fun onComplete() {

                    }
                })
        )
    }

    /**
     * @Description: 变更绑定手机
     */
    override fun mobileChange(oldPhone: String?, newPhone: String?, code: String?, confirm: String?) {
        // The arguments go into ChangePhoneRequest by position: old phone, new phone, code,
        // confirm. On success only bindPhoneSuccess is called, and the stored user's mobile is not
        // changed here, unlike bindingWeOrPhone with type "1". Error code 31 is handled as in
        // wechatAppChange, but calls showHadBindPhoneTip, which takes no argument.
        mView.showProgressDialog("")
        disposables.add(
            RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .mobileChange(
                    ChangePhoneRequest(oldPhone, newPhone, code, confirm)
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onNext(value: String) {
                        mView.dismissProgressDialog()
                        mView.bindPhoneSuccess()
                    }

                    override fun onError(e: Throwable) {
                        mView.dismissProgressDialog()
                        if (e is ApiException) {
                            when (e.getCode()) {
                                31 -> {
                                    mView.showHadBindPhoneTip()
                                }
                                else -> {
                                    mView.showToast(e.getMsg())
                                }
                            }

                        } else {
                            mView.showToast("绑定失败，请重试！")
                        }
                    }

                    override fun onComplete() {

                    }
                })
        )
    }

    /**
     * @Description: 验证手机
     */
    override fun mobileVerify(oidPhone: String, newPhone: String) {
        // Both numbers must pass isMobileSimple. Otherwise a single wrong_phone tip is shown
        // without saying which number failed. The request reuses ChangePhoneRequest with an empty
        // code and confirm, and on success both numbers are handed back through
        // mobileVerifySucceed.
        if (!RegexUtils.isMobileSimple(oidPhone) || !RegexUtils.isMobileSimple(newPhone)) {
            mView.showTipDialog(ResourcesUtil.getString(R.string.tip), ResourcesUtil.getString(R.string.wrong_phone), ResourcesUtil.getString(R.string.re_input))
            return
        }
        mView.showProgressDialog("")
        disposables.add(
            RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .mobileVerify(
                    ChangePhoneRequest(oidPhone, newPhone, "", "")
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onNext(value: String) {
                        mView.dismissProgressDialog()
                        mView.mobileVerifySucceed(oidPhone, newPhone)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        if (e is ApiException) {
                            mView.showToast(e.getMsg())
                        } else {
                            mView.showToast("请求失败,请重试")
                        }
                    }

                    override fun onComplete() {

                    }
                })
        )
    }
    /**
     * @Description: 书籍奖励领取
     */
    override fun getGiftBookReward(key: String) {
        // Sends the key inside a BaseRequest and passes the returned bean to
        // getGiftBookRewardSucceed. Errors follow the ApiException-or-fixed-text pattern, using
        // the request-failed text.
        mView.showProgressDialog("")
        disposables.add(
            RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .getGiftBookReward(
                    BaseRequest(key=key)
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<GiftBookRewardBean>() {
                    override fun onNext(bean: GiftBookRewardBean) {
                        mView.dismissProgressDialog()
                        mView.getGiftBookRewardSucceed(bean)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        if (e is ApiException) {
                            mView.showToast(e.getMsg())
                        } else {
                            mView.showToast("请求失败,请重试")
                        }
                    }

                    override fun onComplete() {

                    }
                })
        )
    }
    /**
     * @Description: 查看用户成长体系
     */
    override fun getUserGrowthSystem() {
        // Takes no input and passes the growth-system bean directly to getUserGrowthSystemSucceed.
        // Errors use the same request-failed handling as getGiftBookReward.
        mView.showProgressDialog("")
        disposables.add(
            RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .getUserGrowthSystem().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<GrowthSystemBean>() {
                    override fun onNext(bean: GrowthSystemBean) {
                        mView.dismissProgressDialog()
                        mView.getUserGrowthSystemSucceed(bean)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        if (e is ApiException) {
                            mView.showToast(e.getMsg())
                        } else {
                            mView.showToast("请求失败,请重试")
                        }
                    }

                    override fun onComplete() {

                    }
                })
        )
    }
    /**
     * @Description: 领取等级奖励
     */
    override fun getUserLevelReward(level :String?) {
        // level must not be null, because the !! throws NullPointerException before any request is
        // built. The value is sent under the map key "Level", and the returned string goes to
        // getUserLevelRewardSucceed.
        mView.showProgressDialog("")
        val map = HashMap<String, String>()
        map["Level"] = level!!
        disposables.add(
            RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .getUserLevelReward(
                    map
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onNext(value :String) {
                        mView.dismissProgressDialog()
                        mView.getUserLevelRewardSucceed(value)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        if (e is ApiException) {
                            mView.showToast(e.getMsg())
                        } else {
                            mView.showToast("请求失败,请重试")
                        }
                    }

                    override fun onComplete() {

                    }
                })
        )
    }

}
