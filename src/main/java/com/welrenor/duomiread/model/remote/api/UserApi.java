/*
 * Declares the Retrofit endpoints for login and registration, third-party binding, payments and
 * VIP purchase, bills, gifts and sharing, analytics uploads, version checks and point withdrawal.
 * Every method is a POST with a relative path, which Retrofit resolves against the client's base
 * URL. Each method returns an RxJava Observable backed by the HTTP call of the implementation
 * Retrofit generates. Methods that take a request object send it as the serialized body, and
 * methods with no parameters post with no body. The Observable's type argument is the response
 * type Retrofit hands to the converter, so changing it changes how that call's response is parsed.
 */
package com.welrenor.duomiread.model.remote.api;

import com.welrenor.duomiread.model.bean.AccountInfoBean;
import com.welrenor.duomiread.model.bean.AuthCodeRequest;
import com.welrenor.duomiread.model.bean.BaseBuryingRequest;
import com.welrenor.duomiread.model.bean.BaseRequest;
import com.welrenor.duomiread.model.bean.BaseResultBean;
import com.welrenor.duomiread.model.bean.BaseShareBean;
import com.welrenor.duomiread.model.bean.BindAccountsBean;
import com.welrenor.duomiread.model.bean.BindRequest;
import com.welrenor.duomiread.model.bean.BindWXRequest;
import com.welrenor.duomiread.model.bean.ChangePhoneRequest;
import com.welrenor.duomiread.model.bean.EditInfoBean;
import com.welrenor.duomiread.model.bean.EditInfoRequest;
import com.welrenor.duomiread.model.bean.ExchangeNoticeBean;
import com.welrenor.duomiread.model.bean.ExchangeRecordBean;
import com.welrenor.duomiread.model.bean.FeedBackRequest;
import com.welrenor.duomiread.model.bean.GiftBookBean;
import com.welrenor.duomiread.model.bean.GiftBookRewardBean;
import com.welrenor.duomiread.model.bean.GiftBooksStatusBean;
import com.welrenor.duomiread.model.bean.GrowthSystemBean;
import com.welrenor.duomiread.model.bean.LoginRequest;
import com.welrenor.duomiread.model.bean.LoginUserBean;
import com.welrenor.duomiread.model.bean.ProductsBean;
import com.welrenor.duomiread.model.bean.RechargeBean;
import com.welrenor.duomiread.model.bean.RechargeRecordBean;
import com.welrenor.duomiread.model.bean.RechargeRecordRequest;
import com.welrenor.duomiread.model.bean.RechargeRequest;
import com.welrenor.duomiread.model.bean.RegisterRequest;
import com.welrenor.duomiread.model.bean.ResetPwdRequest;
import com.welrenor.duomiread.model.bean.ShareRequest;
import com.welrenor.duomiread.model.bean.ShoppingBean;
import com.welrenor.duomiread.model.bean.SplashBgBean;
import com.welrenor.duomiread.model.bean.VerificationRequest;
import com.welrenor.duomiread.model.bean.VersionInfoBean;
import com.welrenor.duomiread.model.bean.VersionInfoRequest;
import com.welrenor.duomiread.model.bean.VipProductsBean;
import com.welrenor.duomiread.model.bean.WechatLoginRequest;
import com.welrenor.duomiread.model.bean.WithdrawLoadBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

public interface UserApi {

    /**
     * 登录
     */
    @POST("api/Login/UserLogin")
    Observable<LoginUserBean> login(@Body LoginRequest request);

    /**
     * 注册
     */
    @POST("api/Register/UserRegister")
    Observable<LoginUserBean> register(@Body RegisterRequest request);

    /**
     * 验证码
     */
    @POST("api/Msg/VerificationCode")
    Observable<String> verificationCode(@Body VerificationRequest request);

    /**
     * 修改密码
     */
    @POST("api/Login/UserSecurity")
    Observable<String> resetPwd(@Body ResetPwdRequest request);


    /**
     * 刷新token
     */
    @POST("api/Login/RefreshToken")
    Observable<LoginUserBean> refreshToken();

    //微信登陆绑定
    @POST("api/Login/WecthatLogin")
    Observable<LoginUserBean> wechatLogin(@Body WechatLoginRequest request);

    //qq登陆绑定
    @POST("api/Login/AppQQLogin")
    Observable<LoginUserBean> qqLogin(@Body WechatLoginRequest request);

    /**
     * 验证手机号
     */
    @POST("api/ChangeAccount/MobileVerify")
    Observable<String> mobileVerify(@Body ChangePhoneRequest request);

    /**
     * 发送手机验证码
     */
    @POST("api/Msg/SendMobileCode")
    Observable<String> sendMobileCode(@Body AuthCodeRequest request);

    /**
     * 修改手机号
     */
    @POST("api/ChangeAccount/MobileChange")
    Observable<String> mobileChange(@Body ChangePhoneRequest request);

    /**
     * 获取商品信息
     */
    @POST("api/Payment/GetProducts")
    Observable<ProductsBean> getProducts();

    /**
     * 充值获取订单号
     */
    @POST("api/Payment/ProductRecharge")
    Observable<RechargeBean> recharge(@Body RechargeRequest rechargeRequest);

    /**
     * 账户信息
     */
    @POST("api/User/Account")
    Observable<AccountInfoBean> accountInfo();

    /**
     * 充值记录
     */
    @POST("api/Bills/GetRechargeList")
    Observable<RechargeRecordBean> getRechargeRecord(@Body RechargeRecordRequest request);

    /**
     * 使用记录
     */
    @POST("api/Bills/GetShopping")
    Observable<ShoppingBean> getShopping(@Body RechargeRecordRequest request);

    /**
     * 成长体系
     */
    @POST("api/User/UserGrowthSystem")
    Observable<GrowthSystemBean> getUserGrowthSystem();

    /**
     * 礼包列表
     */
    @POST("api/Activity/GiftBook")
    Observable<GiftBookBean> getGiftBook(@Body BaseRequest request);

    /**
     * 礼包赠送接口
     */
    @POST("api/Shared/SharedGiftBook")
    Observable<BaseShareBean> getSharedGiftBook(@Body BaseRequest request);

    /**
     * 领取奖励
     */
    @POST("api/Shared/GiftBookReward")
    Observable<GiftBookRewardBean> getGiftBookReward(@Body BaseRequest request);

    /**
     * 用户等级奖励
     */
    @POST("api/User/UserLevelReward")
    Observable<String> getUserLevelReward(@Body HashMap request);

    /**
     * 编辑用户信息
     */
    @POST("api/User/EditInfo")
    Observable<EditInfoBean> editInfo(@Body EditInfoRequest request);

    /**
     * 发现点击
     */
    @POST("api/Activity/DiscoveryClick")
    Observable<String> discoveryClick(@Body BaseBuryingRequest request);

    /**
     * 数据埋点上传接口
     */
    @POST("api/DataBuryingStat/AppDataBurying")
    Observable<Object> appDataBurying(@Body BaseBuryingRequest request);

    /**
     * 用户领取奖励
     */
    @POST("api/Login/ReceivePrizes")
    Observable<String> receivePrizes();

    /**
     * 反馈
     */
    @POST("api/User/FeedBack")
    Observable<String> feedBack(@Body FeedBackRequest request);

    /**
     * 首页礼包图
     */
    @POST("api/home/GetGiftBooksStatus")
    Observable<GiftBooksStatusBean> getGiftBooksStatus();

    /**
     * 安装记录
     */
    @POST("api/User/InstalRecord")
    Observable<String> instalRecord(@Body BaseRequest request);

    /**
     * 分享
     */
    @POST("api/Shared/ShareActive")
    Observable<String> shareActive(@Body BaseRequest request);

    /**
     * 开机屏
     */
    @POST("api/Home/GetWelcomeImg")
    Observable<SplashBgBean> getSplashBg();

    /**
     * Posts the share request as the body and emits the response converted to a String.
     */
    @POST("api/Novel/ShareUrl")
    Observable<String> shareUrl(@Body ShareRequest request);

    /**
     * Posts with no body, so the request carries only the path and whatever headers the client
     * adds.
     */
    @POST("api/NewSign/SignStat")
    Observable<String> signStat();

    /**
     * Takes a raw HashMap, so the compiler checks neither keys nor value types; the converter
     * serializes the whole map as the body.
     */
    @POST("api/DataBuryingStat/SexSelect")
    Observable<String> sexSelect(@Body HashMap request);

    /**
     * Same untyped-map shape as sexSelect: callers build the body fields themselves, and a
     * misspelled key reaches the server unchanged.
     */
    @POST("api/Search/SearchStat")
    Observable<String> searchStat(@Body HashMap request);

    @POST("api/User/uploadImg")
    @Multipart
    Observable<String> uploadImg(@PartMap Map<String, RequestBody> params);

    /*
     * 绑定微信
     * */
    @POST("api/ChangeAccount/WechatAppChange")
    Observable<String> wechatAppChange(@Body BindWXRequest request);

    /*
     * 绑定微信  或者 手机
     * */
    @POST("api/User/BindingWeChat")
    Observable<String> bindingWeOrPhone(@Body BindRequest request);

    /*
     * 绑定账户信息
     * */
    @POST("api/ChangeAccount/GetUsersBindAccounts")
    Observable<BindAccountsBean> getUsersBindAccounts();

    /**
     * 版本信息
     */
    @POST("api/VersionInfo/GetVersionInfo")
    Observable<VersionInfoBean> getVersionInfo(@Body VersionInfoRequest request);

    /**
     * 协议
     */
    @POST("api/User/Agreement")
    Observable<String> agreement();

    /**
     * 限制
     */
    @POST("api/User/IsDisplay")
    Observable<String> isDisplay();


    /**
     * 获取会员商品
     */
    @POST("api/Payment/GetVipProducts")
    Observable<VipProductsBean> getVipProducts();

    /**
     * 购买会员
     */
    @POST("api/Payment/PurchaseVip")
    Observable<String> purchaseVip(@Body RechargeRequest rechargeRequest);

    /**
     * 获取阅点兑换记录列表
     */
    @POST("api/WithdrawBookBeans/WithdrawRecords")
    Observable<List<ExchangeRecordBean>> withdrawRecords(@Body RechargeRecordRequest request);

    /**
     * 获取是否可以兑换阅点
     */
    @POST("api/WithdrawBookBeans/WithdrawInfo")
    Observable<BaseResultBean> withdrawInfo();

    /**
     * 生成验证码
     */
    @POST("api/WithdrawBookBeans/GenWithdrawCode")
    Observable<String> genWithdrawCode();

    /**
     * 阅点兑换
     */
    @POST("api/WithdrawBookBeans/WithdrawBookbean")
    Observable<ExchangeRecordBean> withdrawBookbean(@Body BaseRequest request);

    /**
     * 阅点兑换 消息列表
     */
    @POST("api/WithdrawBookBeans/WithdrawMsgs")
    Observable<List<ExchangeNoticeBean>> withdrawMsgs();

    /**
     * 阅点兑换 状态
     */
    @POST("api/WithdrawBookBeans/WithdrawLoad")
    Observable<WithdrawLoadBean> withdrawLoad();

}
