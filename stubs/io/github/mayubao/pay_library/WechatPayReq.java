// Stand-in for the payment library's WeChat request (io.github.mayubao.pay_library): holds the
// order; isWXAppInstalled asks the package manager for the WeChat app. Nothing is sent to WeChat.
package io.github.mayubao.pay_library;

import android.app.Activity;
import android.content.pm.PackageManager;

public class WechatPayReq {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * The order fields are stored but never read, since send() does nothing; the library builds a
     * WeChat pay request from them.
     */
    private Activity activity;
    private String appId;
    private String partnerId;
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    private String timeStamp;
    private String sign;

    private WechatPayReq() {
    }

    public boolean isWXAppInstalled() {
        try {
            activity.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** WeChat would answer the app's own WeChat result screen; no WeChat is reached here. */
    void send() {
    }

    public static class Builder {

        private final WechatPayReq req = new WechatPayReq();

        public Builder() {
        }

        public Builder with(Activity activity) {
            req.activity = activity;
            return this;
        }

        public Builder setAppId(String appId) {
            req.appId = appId;
            return this;
        }

        public Builder setPartnerId(String partnerId) {
            req.partnerId = partnerId;
            return this;
        }

        public Builder setPrepayId(String prepayId) {
            req.prepayId = prepayId;
            return this;
        }

        public Builder setPackageValue(String packageValue) {
            req.packageValue = packageValue;
            return this;
        }

        public Builder setNonceStr(String nonceStr) {
            req.nonceStr = nonceStr;
            return this;
        }

        public Builder setTimeStamp(String timeStamp) {
            req.timeStamp = timeStamp;
            return this;
        }

        public Builder setSign(String sign) {
            req.sign = sign;
            return this;
        }

        public WechatPayReq create() {
            return req;
        }
    }
}
