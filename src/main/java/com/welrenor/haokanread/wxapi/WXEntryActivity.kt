/*
 * WeChat callback entry point; behaviour comes entirely from WXCallbackActivity.
 */
package com.welrenor.haokanread.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity : WXCallbackActivity()
