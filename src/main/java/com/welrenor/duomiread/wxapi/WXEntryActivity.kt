/*
 * WeChat callback entry point; all handling is inherited from WXCallbackActivity.
 */
package com.welrenor.duomiread.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity : WXCallbackActivity()
