/*
 * WeChat callback entry point; all handling is inherited from WXCallbackActivity.
 */
package com.welrenor.jingdianread.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity : WXCallbackActivity()
