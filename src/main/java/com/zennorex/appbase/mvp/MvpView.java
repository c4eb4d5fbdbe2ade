/*
 * Contract a view offers its presenter: progress dialog show and dismiss, toasts, a tip dialog,
 * and access to its DialogHelper.
 */
package com.zennorex.appbase.mvp;

import com.zennorex.appbase.view.dialog.DialogHelper;

public interface MvpView {
    void showProgressDialog(String msg);

    DialogHelper getDialog();

    void dismissProgressDialog();

    void showToast(String msg);

    void showTipDialog(String title, String msg, String sureText);
}
