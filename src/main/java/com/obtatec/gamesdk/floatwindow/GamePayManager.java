/*
 * A lazily created singleton that passes an order's number, subject, fee and submit time, together
 * with the given private key, to PayService.pay. An adapter turns PayService's three answers into
 * calls on the order's GamePayCallBack.
 */
package com.obtatec.gamesdk.floatwindow;

import android.app.Activity;

import standin.PayService;

/**
 * Hands orders to the pay service and routes its answers to each order's callback.
 */
public class GamePayManager {
    private static GamePayManager sInstance;

    public static synchronized GamePayManager getInstance() {
        if (sInstance == null) {
            sInstance = new GamePayManager();
        }
        return sInstance;
    }

    public void pay(Activity activity, GameOrder order, String prikey) {
        // The callback is read once when pay starts, so replacing it on the order afterwards does
        // not redirect answers for this payment.
        final GamePayCallBack callback = order.getGamePayCallback();
        PayService.Callback answers = new PayService.Callback() {
            @Override
            public void onOrderCreated(String orderNo) {
                callback.onCreateOrderSuccess(orderNo);
            }

            @Override
            public void onPaid() {
                callback.onPaySuccess();
            }

            @Override
            public void onUnpaid(String reason) {
                // The reason text is wrapped in a plain Exception, since the game's callback takes
                // an Exception.
                callback.onPayFail(new Exception(reason));
            }
        };
        PayService.pay(order.getOutOrderNo(), order.getSubject(), order.getTotalFee(), order.getSubmitTime(), prikey,
                answers);
    }
}
