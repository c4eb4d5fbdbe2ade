/*
 * Presenter callbacks that write fetched results into fields of the ReadActivity and drive its
 * dialogs. Account info is only stored. Discount info either opens a purchase dialog or hides the
 * buy button. Typefaces go to the activity's picker. A share URL is stored, then shared straight
 * to a preset platform or offered through a chooser whose buttons are the Share* listeners built
 * with this presenter.
 */
package com.welrenor.duomiread.mvp.read

import android.view.View
import android.widget.ImageView

import com.zennorex.appbase.mvp.MvpView
import com.zennorex.appbase.utils.ToastTools
import com.zennorex.appbase.utils.UmengUtil
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.AccountInfoBean
import com.welrenor.duomiread.model.bean.BatchUnlockInfoBean
import com.welrenor.duomiread.model.bean.TypefaceBean
import com.welrenor.duomiread.mvp.dialog.PurchaseChapterDialog

class ReadActivityPresenter(val activity: ReadActivity, mView: MvpView) :
    ReadingControl(mView) {

    override fun showAccountInfo(bean: AccountInfoBean) {
        activity.mAccountBean = bean
    }

    override fun showDiscountInfo(value: BatchUnlockInfoBean) {
        activity.unlockInfoBean = value

        // A null titleInfo gives a null size, which is not 0, so the dialog still opens; only an
        // empty list reaches the else branch.
        if (activity.unlockInfoBean != null && activity.unlockInfoBean?.titleInfo?.size != 0) {
            // A missing book title or cover throws NullPointerException before the dialog is
            // built.
            activity.mDialog = PurchaseChapterDialog(
                activity,
                value,
                activity.mCollBook?.title ?: throw NullPointerException(),
                activity.mCollBook?.cover ?: throw NullPointerException(),
                DiscountInfoCallback(this)
            )
            activity.mDialog?.show() ?: throw NullPointerException()
        } else {
            // With nothing left to unlock, the user is told so and the buy icon is hidden.
            ToastTools.showToast("您已解锁剩余全部章节~")
            activity.findViewById<ImageView>(R.id.readBuy).visibility = View.GONE
        }
    }

    override fun showTypeFace(value: MutableList<TypefaceBean>) {
        activity.showTypeFaceDialog(value)
    }

    override fun showShareUrl(url: String) {
        // The URL is stored before any share starts because ReadShareListener reads activity.url
        // when it builds the shared link.
        activity.url = url
        //如果传过来的有SHARE_MEDIA值, 直接分享到指定平台
        if (activity.type != null) {
            //友盟分享
            UmengUtil.umShare(
                activity,
                activity.type ?: throw NullPointerException(),
                activity.shareListener
            )
        }
        //否则弹出平台选择框
        else {
            //显示dialog
            activity.dialogHelper?.showShareDialog(
                true,
                ShareWeixinListener(this),
                ShareWeixinCircleListener(this),
                ShareQQComingSoonListener(this),
                ShareQzoneComingSoonListener(this)
            )
        }
    }
}
