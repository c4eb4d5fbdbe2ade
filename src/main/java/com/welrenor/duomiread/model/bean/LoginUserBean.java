/*
 * Keeps the fields of a signed-in user as plain get/set pairs, with no checks or conversions.
 */
package com.welrenor.duomiread.model.bean;

/**
 * The signed-in user as the login, register and refresh-token answers give it, kept by AccountHelper.
 */
public class LoginUserBean {
    /**
     * Every string except sex starts null, so when only part of the bean is filled, the other
     * getters still return null.
     */
    private String token;
    private String userId;
    private String nickName;
    private String headimgurl;
    private String mobile;
    private String openId;
    private String QQOpenId;
    /**
     * Starts as an empty string, so reading sex gives "" rather than null when nothing has set it.
     * It is kept as a string, not as the int SEX_MALE or SEX_FEMALE values in CommonConstants.
     */
    private String sex = "";
    private String pwd;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getQQOpenId() {
        return QQOpenId;
    }

    public void setQQOpenId(String QQOpenId) {
        this.QQOpenId = QQOpenId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
