// Stand-in for the Umeng share SDK (com.umeng.socialize): the platforms the app shares to and signs
// in with. getName() is the platform's name ("wxsession" marks WeChat, as the callers check).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("wxsession"),
    WEIXIN_CIRCLE("wxtimeline"),
    QQ("qq"),
    QZONE("qzone");

    private final String platformName;

    SHARE_MEDIA(String platformName) {
        this.platformName = platformName;
    }

    public String getName() {
        return platformName;
    }
}
