/*
 * Carries one order to GamePayManager: the game's order number, a subject, the total fee, the
 * submit time, and the callback that GamePayManager sends the payment answers to. All fields start
 * null and are set through setters, and no value is checked here.
 */
package com.obtatec.gamesdk.floatwindow;

/**
 * An order handed to the pay service; submitTime is yyyyMMddHHmmss.
 */
public class GameOrder {
    private String outOrderNo;
    private String subject;
    private String totalFee;
    private String submitTime;
    /**
     * Must be set before the order is paid, because the answers are passed to it without a null
     * check.
     */
    private GamePayCallBack gamePayCallback;

    public String getOutOrderNo() {
        return outOrderNo;
    }

    public void setOutOrderNo(String outOrderNo) {
        this.outOrderNo = outOrderNo;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public GamePayCallBack getGamePayCallback() {
        return gamePayCallback;
    }

    public void setGamePayCallback(GamePayCallBack gamePayCallback) {
        this.gamePayCallback = gamePayCallback;
    }
}
