// Stand-in for the pay service (billing): it answers unpaid.
package standin;

/**
 * Stand-in for the phone maker's pay service (billing). It answers unpaid; only a test's own call
 * to setPays(true) lets it pay, and then it reports the order number it gives the order.
 * getLastOrder() tells what it was last handed: "outOrderNo|subject|totalFee|submitTime|prikey".
 */
public class PayService {
    public interface Callback {
        void onOrderCreated(String orderNo);

        void onPaid();

        void onUnpaid(String reason);
    }

    private static boolean sPays;
    private static int sOrders;
    private static String sLastOrder;

    public static void setPays(boolean pays) {
        sPays = pays;
    }

    public static String getLastOrder() {
        return sLastOrder;
    }

    public static void pay(String outOrderNo, String subject, String totalFee, String submitTime, String prikey,
            Callback callback) {
        sLastOrder = outOrderNo + "|" + subject + "|" + totalFee + "|" + submitTime + "|" + prikey;
        if (!sPays) {
            callback.onUnpaid("未支付: " + outOrderNo);
            return;
        }
        callback.onOrderCreated("PAY" + (++sOrders));
        callback.onPaid();
    }
}
