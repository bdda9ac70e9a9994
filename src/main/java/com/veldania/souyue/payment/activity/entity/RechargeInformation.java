package com.veldania.souyue.payment.activity.entity;

/**
 * One recharge option of the list: the coins it buys, its price in yuan and its description.
 */
public class RechargeInformation {

    private int sybCount;
    /**
     * cash stays the string as sent, such as "6.00", so no float rounding touches the price.
     */
    private String cash;
    private String description;

    public int getSybCount() {
        return sybCount;
    }

    public String getCash() {
        return cash;
    }

    public String getDescription() {
        return description;
    }
}
