package com.welrenor.duomiread.mvp.user

import android.content.Context

import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.mvp.MvpView
import com.welrenor.duomiread.model.bean.BindAccountsBean
import com.welrenor.duomiread.model.bean.GiftBookRewardBean
import com.welrenor.duomiread.model.bean.GrowthSystemBean

import java.io.IOException

/**
 * Pairs the callbacks the user screens receive with the requests that trigger them. Screens
 * implement View, usually through UserControl, and call Presenter. Each request reports its result
 * back through the matching View method.
 */
interface UserContract {

    /**
     * Outcome callbacks, one per request result. UserControl gives every one an empty body except
     * loginSuccess. A screen only has to override the results it reacts to.
     */
    interface View : MvpView {
        /**
         * 发送短信失败
         */
        fun sendMobileCodeFail()

        /**
         * 注册成功
         */
        fun registerSuccess()

        /**
         * 登录成功
         */
        fun loginSuccess()

        /**
         * 已绑定微信提示
         */
        fun showHadBindTip(wxId: String?)

        /**
         * 绑定QQ成功
         */
        fun bindQQSuccess()

        /**
         * 已绑定手机号提示
         */
        fun showHadBindPhoneTip()

        /**
         * 绑定手机号成功
         */
        fun bindPhoneSuccess()

        /**
         * 绑定微信成功
         */
        fun bindWechatSuccess()

        /**
         * 重置密码成功
         */
        fun resetPwdSuccess()

        /**
         * 手机号码错误
         */
        fun wrongPhone()

        /**
         * 验证成功
         */
        fun verifiSuccess()

        /**
         * 修改资料成功
         */
        fun editInfoSuccess(value: String)

        /**
         * 展示绑定账号信息
         */
        fun showUsersBindAccounts(bean: BindAccountsBean)

        /**
         * 展示礼包福利
         */
        fun getGiftBookRewardSucceed(bean: GiftBookRewardBean)

        /**
         * 获取成长等级信息成功
         */
        fun getUserGrowthSystemSucceed(bean: GrowthSystemBean)

        /**
         * 领取等级礼包成功
         */
        fun getUserLevelRewardSucceed(value: String)

        /**
         * 展示协议
         */
        fun showAgreement(msg: String)

        /**
         * 展示手机改绑提示信息
         */
        fun mobileVerifySucceed(oidPhone: String, newPhone: String)

    }


    /**
     * Account, login, binding and profile requests. editInfo defaults every field to an empty
     * string, so callers name only the fields they change, as setSex does with sex alone.
     * uploadImg is the only request declared to throw IOException.
     */
    interface Presenter : MvpPresenter {
        /**
         * 发送短信
         * @param phone 手机号
         */
        fun sendMobileCode(phone: String)

        /**
         * 注册
         * @param phone 手机号
         * @param authCode 验证码
         */
        fun register(phone: String, authCode: String)

        /**
         * 登录
         *
         * @param userName 手机号
         * @param authCode 验证码
         * @param pwd      密码
         * @param type     登录类型，1-账号密码登录
         */
        fun login(userName: String, authCode: String, pwd: String, type: String)

        /**
         * 微信登陆
         */
        fun wechatLogin(data: Map<String, String>)

        /**
         * QQ登陆
         */
        fun qqLogin(data: Map<String, String>)

        /**
         * 微信APP换绑
         */
        fun wechatAppChange(wxId: String?, wechatCode: String?)

        /**
         * 绑定微信/手机号
         */
        fun bindingWeOrPhone(bindingData: String?, type: String?, code: String?)

        /**
         * 重置密码
         * @param phone 手机号
         * @param code 验证码
         * @param pwd 密码
         * @param confirmPwd 确认密码
         */
        fun resetPwd(phone: String, code: String, pwd: String, confirmPwd: String)

        /**
         * 验证
         * @param phone 手机号
         * @param code 验证码
         */
        fun verificationCode(phone: String, code: String)

        /**
         * 修改昵称
         */
        fun editNick(nick: String?)

        /**
         * 修改资料
         */
        fun editInfo(headImg: String? = "", nickName: String? = "", sex: String? = "")

        /**
         * 获取绑定账号信息
         */
        fun getUsersBindAccounts()

        /**
         * 领取礼包福利
         */
        fun getGiftBookReward(key: String)

        /**
         * 获取用户成长系统信息
         */
        fun getUserGrowthSystem()

        /**
         * 领取成长等级礼包
         */
        fun getUserLevelReward(level: String?)

        /**
         * 游客登陆
         */
        fun visitorLogin()

        /**
         * 协议
         */
        fun agreement()

        /**
         * 接收奖励
         */
        fun receivePrizes()

        /**
         * 手机号改绑
         */
        fun mobileChange(oldPhone: String?, newPhone: String?, code: String?, confirm: String?)

        /**
         * 手机号换绑 - 验证流程
         * @param oidPhone 原手机号
         * @param newPhone 新手机号
         */
        fun mobileVerify(oidPhone: String, newPhone: String)

        /**
         * 上传图片
         * @param localImgPath 本地文件路径
         */
        @Throws(IOException::class)
        fun uploadImg(localImgPath: String?, context: Context)

    }
}
