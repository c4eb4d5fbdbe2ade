/*
 * Holds the numeric status codes the server returns, as compile-time constants. Zero is the only
 * success value. The rest fall into groups: system errors 1–10, login and registration 11–16,
 * bookshelf 17–20, and recharge and account 21–27, followed by 31, 32 and 35. Kotlin inlines each
 * const value at every use, so changing a number means recompiling its callers.
 */
package com.welrenor.duomiread.model.remote

/**
 * 状态码工具类
 */
object ResponseCode {

    /**
     * 成功!
     */
    const val SUCCESS_CODE = 0

    //---------------------------系统错误---------------------------//
    /*系统错误*/
    /**
     * 缺失时间戳!
     */
    const val WITHOUT_TIMESTAMP_CODE = 1
    /**
     * 时间戳非法!
     */
    const val ILLEGAL_TIMESTAMP_CODE = 2
    /**
     * 缺失随机字符串!
     */
    const val WITHOUT_RANDOM_CODE = 3
    /**
     * 随机字符串非法!
     */
    const val ILLEGAL_RANDOM_CODE = 4
    /**
     * 缺失签名!
     */
    const val WITHOUT_SIGN_CODE = 5
    /**
     * 签名非法!
     */
    const val ILLEGAL_SIGN_CODE = 6
    /**
     * 缺失必填参数!
     */
    const val WITHOUT_REQUIRED_CODE = 7
    /**
     * 参数格式错误!
     */
    const val WRONG_FORMAT_CODE = 8
    /**
     * 系统错误，请稍后再试!
     */
    const val SYSTEM_ERROR_CODE = 9
    /**
     * 登开平台静默登陆失败，请重新登陆!
     */
    const val UNLOGIN_CODE = 10

    //--------------------------登录注册错误---------------------------//
    /*登录注册错误*/
    /**
     * 参数错误!
     */
    const val WRONG_PARAM_CODE = 11
    /**
     * 验证码错误!
     */
    const val WRONG_VERIFICATION_CODE = 12
    /**
     * 账号已存在!
     */
    const val ACCOUNT_EXISTED_CODE = 13
    /**
     * 注册失败!
     */
    const val REGISTER_FAIL_CODE = 14
    /**
     * 登录失败!
     */
    const val LOGIN_FAIL_CODE = 15
    /**
     * 请求过于频繁，请稍后再试!
     */
    const val FREQUENT_REQUEST_CODE = 16

    //--------------------------书架错误---------------------------//
    /*书架错误*/
    /**
     * 书架没有此书!
     */
    const val NOT_EXIST_CODE = 17
    /**
     * 书架已有此书!
     */
    const val REMOVED_CODE = 18
    /**
     * 追更书籍，暂时无法删除!
     */
    const val FINISHED_CODE = 19
    /**
     * 未完结书籍，无法删除!
     */
    const val UNFINISHED_CODE = 20

    //--------------------------充值错误---------------------------//
    /*充值错误*/
    /**
     * 您的余额不足，请重新充值!
     */
    const val INSUFFICIENT_BALANCE_CODE = 21
    /**
     * 活动还未开始!
     */
    const val ACTIVITY_NOT_STARTED_CODE = 22
    /**
     * 活动已经结束!
     */
    const val ACTIVITY_END_CODE = 23
    /**
     * 您参与活动已经2日，不能再参与!
     */
    const val ACTIVITY_FIRST_CODE = 24
    /**
     * Token过期，请重新登陆!
     */
    const val OUTDATE_TOKEN_CODE = 25
    /**
     * 更新失败！
     */
    const val UPDATE_FAIL_CODE = 26
    /**
     * 请先注册!
     */
    const val GO_REGISTER_CODE = 27

    /**
     * 您当前手机号码变更2次，如需更改手机号码，请前往公众号进行解绑操作!
     */
    const val PHONE_REPEAT_CODE = 31
    /**
     * Values 28–30 and 33–34 have no constant, so a response carrying them matches none of the
     * names here.
     */
    const val NEED_PAY_CODE = 32
    /**
     * Like 32, this one has no doc text; 35 is the largest value defined here.
     */
    const val RESPONSE_NULL = 35

}
