// Stand-in for the payment library (io.github.mayubao.pay_library): no payment is made. An Alipay
// request answers unpaid (onPayFailure) unless a test's own call to setPaid(true) has set it paid.
// A WeChat request reaches no WeChat app, so no answer comes back for it.
package io.github.mayubao.pay_library;

public class PayAPI {

    private static final PayAPI INSTANCE = new PayAPI();
    private static volatile boolean paid;

    private PayAPI() {
    }

    public static PayAPI getInstance() {
        return INSTANCE;
    }

    /** For tests only: whether requests from now on are answered as paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    static boolean isPaid() {
        return paid;
    }

    public void sendPayRequest(WechatPayReq req) {
        req.send();
    }

    public void sendPayRequest(AliPayReq2 req) {
        req.send();
    }
}
