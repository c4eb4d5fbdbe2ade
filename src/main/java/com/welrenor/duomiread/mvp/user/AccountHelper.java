/*
 * Keeps the login token and user in one static instance, caching each in memory and persisting it
 * through SPUtils under fixed keys. init must run first. getToken and getUser fall back to empty
 * values when it has not, while setToken, login, update and logout use the instance directly.
 * Reads load from storage lazily when the cached value is null, and logout clears both memory and
 * storage.
 */
package com.welrenor.duomiread.mvp.user;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zennorex.appbase.utils.CustomLog;
import com.zennorex.appbase.utils.SPUtils;
import com.zennorex.appbase.utils.ToastTools;
import com.google.gson.Gson;
import com.welrenor.duomiread.R;
import com.welrenor.duomiread.model.bean.LoginUserBean;
import com.welrenor.duomiread.mvp.user.login.LoginActivity;

/**
 * 账户管理类。
 */
public final class AccountHelper {
    private LoginUserBean user;
    private String TOKEN;
    private static AccountHelper instances;

    private AccountHelper() {
    }

    public static void init() {
        instances = new AccountHelper();
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public static void setToken(String token){
        instances.TOKEN = token;
        SPUtils.putString("SP_TOKEN_KEY",token);
    }

    /**
     * Only a null cached token triggers a reload from storage, so an empty string, once cached,
     * stays cached.
     */
    public static synchronized String getToken(){
        if(instances == null) {
            CustomLog.e("AccountHelper instances is null, you need call init() method.");
            return "";
        }
        if(instances.TOKEN == null) {
            instances.TOKEN = SPUtils.getString("SP_TOKEN_KEY");
        }
        return instances.TOKEN;
    }

    public static synchronized LoginUserBean getUser() {
        if(instances == null) {
            CustomLog.e("AccountHelper instances is null, you need call init() method.");
            return new LoginUserBean();
        }
        if(instances.user == null) {
            // If parsing gives null, the check below caches an empty bean instead, so callers get
            // a non-null user.
            String userJson = SPUtils.getString("SP_USER_KEY");
            instances.user = new Gson().fromJson(userJson,LoginUserBean.class);
        }

        if(instances.user == null) {
            instances.user = new LoginUserBean();
        }
        return instances.user;
    }

    private static void updateUserCache(LoginUserBean user) {
        if(user == null) return;
        instances.user = user;
        SPUtils.putString("SP_USER_KEY",new Gson().toJson(user));
        // The token is taken from the user bean, so login overwrites any token set earlier by
        // setToken.
        instances.TOKEN = user.getToken();
        SPUtils.putString("SP_TOKEN_KEY",instances.TOKEN);
    }
    /**
     * 前往登录界面
     */
    public static void gotoLogin(Activity activity) {
        ToastTools.showToast("请先登录!");
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);
    }
    /**
     * 退出登录
     */
    public static void logout() {
        instances.user = null;
        SPUtils.remove("SP_USER_KEY");
        instances.TOKEN = null;
        SPUtils.remove("SP_TOKEN_KEY");
    }

    /**
     * 登录成功后在本地存储用户数据
     */
    public static void login(LoginUserBean user) {
        updateUserCache(user);
        // The flag records whether the user was complete at login, and getWhetherReward reads it.
        SPUtils.putBoolean("whether_all", WhetherAll(user));
    }

    /**
     * 登录成功后更新用户数据
     */
    public static void update(LoginUserBean user) {
        if(user == null) return;
        // Unlike login, this leaves the token and the whether_all flag unchanged.
        instances.user = user;
        SPUtils.putString("SP_USER_KEY",new Gson().toJson(user));
    }

    /**
     * 获取是否是需要填写信息，是就需要弹奖励窗口
     */
    public static boolean getWhetherReward() {
        // A stored true means the user was complete at login, so there is no reward. Otherwise the
        // current user is checked: for example, a mobile that was empty at login but filled by a
        // later update returns true.
        if (SPUtils.getBoolean("whether_all", false)) {
            return false;
        }
        return WhetherAll(getUser());
    }

    public static void setAccountAndPwd(String account,String passwrod){
        // Both values are stored as given under their own keys and are read back with an
        // empty-string default.
        SPUtils.putString("SP_ACCOUNT_KEY",account);
        SPUtils.putString("SP_PASSWORD_KEY",passwrod);
    }
    public static String getAccount(){
        return SPUtils.getString("SP_ACCOUNT_KEY","");
    }
    public static String getPwd(){
        return SPUtils.getString("SP_PASSWORD_KEY","");
    }

    /**
     * True only when mobile, openId and sex are all non-empty.
     */
    private static boolean WhetherAll(LoginUserBean user) {
        return !(TextUtils.isEmpty(user.getMobile())
                || TextUtils.isEmpty(user.getOpenId())
                || user.getSex().isEmpty());
    }
}
