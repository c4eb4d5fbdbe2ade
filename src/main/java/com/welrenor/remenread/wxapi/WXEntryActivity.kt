/*
 * WeChat callback entry point; behaviour comes entirely from WXCallbackActivity.
 */
package com.welrenor.remenread.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity : WXCallbackActivity()
