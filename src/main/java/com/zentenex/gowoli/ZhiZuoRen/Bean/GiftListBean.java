/*
 * One option pairing a money amount with a virtual currency number, both as strings, identified by
 * its id.
 */
package com.zentenex.gowoli.ZhiZuoRen.Bean;

/** One recharge package of api/membermoney/virtualCurrencyList. */
public class GiftListBean {
    private String virtualCurrencyId;

    private String money;

    private String virtualCurrencyNumber;

    public String getVirtualCurrencyId() {
        return virtualCurrencyId;
    }

    public String getMoney() {
        return money;
    }

    public String getVirtualCurrencyNumber() {
        return virtualCurrencyNumber;
    }
}
