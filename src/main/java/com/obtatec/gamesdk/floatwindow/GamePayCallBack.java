/*
 * Receives a payment's order number once the order is created, then either a success or a failure
 * as an Exception.
 */
package com.obtatec.gamesdk.floatwindow;

public interface GamePayCallBack {
    void onCreateOrderSuccess(String orderNo);

    void onPaySuccess();

    void onPayFail(Exception e);
}
