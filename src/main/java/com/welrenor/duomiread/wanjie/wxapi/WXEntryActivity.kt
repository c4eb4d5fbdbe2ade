/*
 * Empty subclass; all callback handling comes from Umeng's WXCallbackActivity.
 */
package com.welrenor.duomiread.wanjie.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity : WXCallbackActivity() {

}
