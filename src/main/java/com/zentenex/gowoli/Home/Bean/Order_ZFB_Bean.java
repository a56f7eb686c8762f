/*
 * Holds an order id paired with a zfb string as a mutable bean; both fields start null and change
 * only through their setters.
 */
package com.zentenex.gowoli.Home.Bean;

public class Order_ZFB_Bean {
    private String orderId;

    private   String zfb;

    public Order_ZFB_Bean() {

    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getZfb() {
        return zfb;
    }

    public void setZfb(String zfb) {
        this.zfb = zfb;
    }
}
