package com.zennorex.appbase.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zennorex.appbase.R;

/**
 * Shows the app's dialogs, one at a time: showing a dialog closes the one before, and
 * dismissProgressDialog closes whichever is showing. Buttons only run the listeners they are given
 * (the callers close the dialog from there), except the cancel buttons that come without a
 * listener, which close it.
 */
public class DialogHelper {

    private final Context context;
    private Dialog dialog;

    public DialogHelper(Context context) {
        this.context = context;
    }

    /** The dialog showing now (or shown last), null before the first. */
    public Dialog getDialog() {
        return dialog;
    }

    public void showProgressDialog(String msg) {
        GenericProgressDialog progressDialog = new GenericProgressDialog(context);
        progressDialog.setMessage(msg);
        progressDialog.setProgressVisiable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        show(progressDialog);
    }

    public void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showTipDialog(String title, String content, String btnText, View.OnClickListener listener) {
        Dialog d = create(R.layout.appbase_dialog_tip);
        setTexts(d, title, content);
        setButton(d, R.id.appbase_dialog_sure, btnText, listener);
        show(d);
    }

    /** A tip dialog for a longer explanation: the text is left-aligned. */
    public void showAccountHelpDialog(String title, String content, String btnText, View.OnClickListener listener) {
        Dialog d = create(R.layout.appbase_dialog_tip);
        setTexts(d, title, content);
        ((TextView) d.findViewById(R.id.appbase_dialog_content)).setGravity(Gravity.START);
        setButton(d, R.id.appbase_dialog_sure, btnText, listener);
        show(d);
    }

    /** The login prompt; its button runs the listener. */
    public void showTipLoginDialog(View.OnClickListener listener) {
        showNormalDialog("提示", "登录后才能继续，是否去登录?", "去登录", "取消", listener, null);
    }

    /** Told when no red bag is left to exchange; its button runs the listener. */
    public void showNotRedBagDialog(View.OnClickListener listener) {
        showTipDialog("提示", "暂时没有可兑换的红包了，去书城看书赚书豆吧~", "去书城", listener);
    }

    /** After buying VIP membership of the given name; the button has btnText. */
    public void showVipSuccessDialog(String name, String btnText, View.OnClickListener listener) {
        showTipDialog("开通成功", "恭喜您成功开通" + (name == null ? "" : name), btnText, listener);
    }

    public void showNormalDialog(String title, String content, String sureText, String cancelText,
                                 View.OnClickListener sureListener, View.OnClickListener cancelListener) {
        Dialog d = create(R.layout.appbase_dialog_normal);
        setTexts(d, title, content);
        setButton(d, R.id.appbase_dialog_sure, sureText, sureListener);
        setButton(d, R.id.appbase_dialog_cancel, cancelText, cancelListener);
        show(d);
    }

    /** Two buttons: sureText with the first listener, "取消" with the second. */
    public void showConfirmDialog(String title, String content, String sureText,
                                  View.OnClickListener sureListener, View.OnClickListener cancelListener) {
        showNormalDialog(title, content, sureText, "取消", sureListener, cancelListener);
    }

    public void showLoginOutDialog(View.OnClickListener listener) {
        showNormalDialog("提示", "确定退出当前账号吗?", "确定", "取消", listener, null);
    }

    /** The nickname input: the listener reads the field R.id.inputEt of getDialog(). */
    public void showEditNickDialog(View.OnClickListener listener) {
        Dialog d = create(R.layout.appbase_dialog_edit);
        setTexts(d, "修改昵称", null);
        setButton(d, R.id.appbase_dialog_sure, "确定", listener);
        setButton(d, R.id.appbase_dialog_cancel, "取消", null);
        show(d);
    }

    /**
     * A new version verCode with its notes. A forced update (force true) has no cancel button and
     * cannot be closed with back or an outside tap.
     */
    public void showVersionDialog(boolean force, String verCode, String releaseNote,
                                  View.OnClickListener updateListener, View.OnClickListener cancelListener) {
        Dialog d = create(R.layout.appbase_dialog_normal);
        setTexts(d, "发现新版本" + (verCode == null ? "" : " " + verCode), releaseNote);
        ((TextView) d.findViewById(R.id.appbase_dialog_content)).setGravity(Gravity.START);
        setButton(d, R.id.appbase_dialog_sure, "立即更新", updateListener);
        if (force) {
            d.findViewById(R.id.appbase_dialog_cancel).setVisibility(View.GONE);
            d.setCancelable(false);
        } else {
            setButton(d, R.id.appbase_dialog_cancel, "以后再说", cancelListener);
        }
        show(d);
    }

    /**
     * The share sheet with WeChat, Moments, QQ and QZone, each running its listener. With
     * dismissOnClick the sheet also closes after a target is tapped.
     */
    public void showShareDialog(boolean dismissOnClick, View.OnClickListener wechatListener,
                                View.OnClickListener circleListener, View.OnClickListener qqListener,
                                View.OnClickListener qzoneListener) {
        Dialog d = createShareDialog(dismissOnClick, wechatListener, circleListener, qqListener, qzoneListener);
        setButton(d, R.id.appbase_share_cancel, null, null);
        show(d);
    }

    /** The share sheet whose cancel row runs cancelListener (which closes it). */
    public void showShareDialog1(View.OnClickListener wechatListener, View.OnClickListener circleListener,
                                 View.OnClickListener qqListener, View.OnClickListener qzoneListener,
                                 View.OnClickListener cancelListener) {
        Dialog d = createShareDialog(false, wechatListener, circleListener, qqListener, qzoneListener);
        setButton(d, R.id.appbase_share_cancel, null, cancelListener);
        if (cancelListener != null) {
            d.setCancelable(false);
        }
        show(d);
    }

    private Dialog createShareDialog(final boolean dismissOnClick, View.OnClickListener... listeners) {
        final Dialog d = create(R.layout.appbase_dialog_share);
        int[] ids = {R.id.appbase_share_wechat, R.id.appbase_share_circle, R.id.appbase_share_qq, R.id.appbase_share_qzone};
        for (int i = 0; i < ids.length; i++) {
            final View.OnClickListener listener = listeners[i];
            d.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dismissOnClick) {
                        d.dismiss();
                    }
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        }
        Window window = d.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return d;
    }

    private Dialog create(int layoutId) {
        Dialog d = new Dialog(context, R.style.dialog);
        d.setContentView(layoutId);
        return d;
    }

    private static void setTexts(Dialog d, String title, String content) {
        TextView titleView = (TextView) d.findViewById(R.id.appbase_dialog_title);
        titleView.setText(title);
        titleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        TextView contentView = (TextView) d.findViewById(R.id.appbase_dialog_content);
        if (contentView != null) {
            contentView.setText(content);
            contentView.setVisibility(content == null || content.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /** A button with text (when given) that runs listener, or closes the dialog without one. */
    private static void setButton(final Dialog d, int id, String text, View.OnClickListener listener) {
        TextView button = (TextView) d.findViewById(id);
        if (text != null) {
            button.setText(text);
        }
        if (listener != null) {
            button.setOnClickListener(listener);
        } else {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                }
            });
        }
    }

    private void show(Dialog d) {
        dismissProgressDialog();
        dialog = d;
        d.show();
    }
}
