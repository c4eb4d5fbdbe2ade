// Stand-in for the in-house Umeng wrapper's listeners (com.dino.library_umeng): the sign-in and
// share callbacks the app implements. ShareListener is implemented with either of two method sets,
// so all its methods have empty default bodies.
package com.dino.library_umeng;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UmengListener {

    interface AuthListener {

        void complete(SHARE_MEDIA platform, int action, Map<String, String> data);

        void cancel(SHARE_MEDIA platform, int action);

        void error(SHARE_MEDIA platform, int action, Throwable t);
    }

    interface ShareListener {

        default void result(SHARE_MEDIA platform) {
        }

        default void cancel(SHARE_MEDIA platform) {
        }

        default void error(SHARE_MEDIA platform, Throwable t) {
        }

        default void setShareAction(ShareAction shareAction) {
        }

        default void onCancel(SHARE_MEDIA platform) {
        }

        default void onSuccess(SHARE_MEDIA platform) {
        }

        default void onFail(SHARE_MEDIA platform, Throwable t) {
        }

        default void onBeforStart(SHARE_MEDIA platform, ShareAction shareAction) {
        }
    }
}
