// Stand-in for the Umeng share SDK's WeChat callback screen (com.umeng.socialize): a plain activity
// the app's wxapi.WXEntryActivity classes extend; WeChat never calls it here.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
