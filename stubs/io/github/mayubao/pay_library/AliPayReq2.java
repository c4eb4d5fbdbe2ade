// Stand-in for the payment library's Alipay request (io.github.mayubao.pay_library): no Alipay is
// reached. Sending answers the listener on the main thread: onPayFailure (unpaid), or onPaySuccess
// only after a test's own PayAPI.setPaid(true).
package io.github.mayubao.pay_library;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AliPayReq2 {

    public interface OnAliPayListener {

        void onPaySuccess(String resultInfo);

        void onPayFailure(String resultInfo);

        void onPayConfirmimg(String resultInfo);

        void onPayCheck(String status);
    }

    private Activity activity;
    private String payInfo;
    private OnAliPayListener listener;

    private AliPayReq2() {
    }

    public AliPayReq2 setOnAliPayListener(OnAliPayListener listener) {
        this.listener = listener;
        return this;
    }

    void send() {
        final OnAliPayListener l = listener;
        if (l == null) {
            return;
        }
        // The answer depends only on the paid flag, and payInfo and activity are never read.
        // onPayConfirmimg and onPayCheck are never called, unlike the library, which reports
        // Alipay's own result status.
        final boolean paid = PayAPI.isPaid();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    l.onPaySuccess("paid");
                } else {
                    l.onPayFailure("unpaid");
                }
            }
        });
    }

    public static class Builder {

        private final AliPayReq2 req = new AliPayReq2();

        public Builder() {
        }

        public Builder with(Activity activity) {
            req.activity = activity;
            return this;
        }

        public Builder setPayInfo(String payInfo) {
            req.payInfo = payInfo;
            return this;
        }

        public AliPayReq2 create() {
            return req;
        }
    }
}
