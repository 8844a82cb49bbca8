/*
 * Stand-in for the pay apps that a recharge order by Alipay or WeChat Pay is paid in (they can't be had). The app
 * hands it the order's bill reference; it answers on the main thread, as the pay app coming back would, whether the
 * order was paid. It answers unpaid (the user left the pay app without paying); only a test may make it answer
 * paid. The packet service asks it whether an order was paid (WalletRoutes).
 */
package stub.billing;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class Billing {

    /** Told whether the order was paid. */
    public interface PayListener {
        void onPayResult(String billRef, boolean paid);
    }

    /** Set only by tests: the pay app takes the payment. */
    public static boolean answersPaid;

    private static final Set<String> paid = new HashSet<>();

    public static void pay(final String billRef, final PayListener listener) {
        final boolean done;
        synchronized (paid) {
            done = answersPaid && paid.add(billRef);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPayResult(billRef, done);
            }
        });
    }

    public static boolean isPaid(String billRef) {
        synchronized (paid) {
            return paid.contains(billRef);
        }
    }
}
