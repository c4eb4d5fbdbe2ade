// Stand-in for the Umeng share SDK's sign-in (com.umeng.socialize): no third-party platform is
// reached. getPlatformInfo reports cancel, unless a test's own call to setIdentity has given the
// identity (the platform's user info map) that it then returns.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    /** The action reported with a platform-info request. */
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private static final Map<SHARE_MEDIA, Map<String, String>> IDENTITIES = new EnumMap<>(SHARE_MEDIA.class);

    private final Handler main = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** For tests only: the identity the platform returns from now on (null: sign-in is cancelled). */
    public static synchronized void setIdentity(SHARE_MEDIA platform, Map<String, String> data) {
        if (data == null) {
            IDENTITIES.remove(platform);
        } else {
            IDENTITIES.put(platform, new HashMap<>(data));
        }
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> identity;
        synchronized (UMShareAPI.class) {
            Map<String, String> set = IDENTITIES.get(platform);
            identity = set == null ? null : new HashMap<>(set);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (identity == null) {
                    listener.onCancel(platform, ACTION_GET_PROFILE);
                } else {
                    listener.onComplete(platform, ACTION_GET_PROFILE, identity);
                }
            }
        });
    }

    /** The platforms' activities are never started, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
