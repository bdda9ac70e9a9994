package com.veldania.souyue.payment.activity.entity;

/**
 * A pay type the server offers: name "wx" (WeChat) or "alipay".
 */
public class Configure {

    /**
     * Filled by Gson and compared as a plain string, for example "wx".
     */
    private String name;

    public String getName() {
        return name;
    }
}
