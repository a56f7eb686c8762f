/*
 * Read-only order reply: an order id plus a nested group of payment parameters, all stored as text
 * and exposed through getters only.
 */
package com.zentenex.gowoli.Home.Bean;

import com.google.gson.annotations.SerializedName;

public class Order_WX_Bean {
    private String orderId;

    private WxBean wx;

    public String getOrderId() {
        return orderId;
    }

    public WxBean getWx() {
        return wx;
    }

    public static class WxBean {
        private String appid;

        private String partnerid;

        private String prepayid;

        /**
         * package is a Java keyword, so the field is named packageX, and SerializedName maps the
         * JSON key package onto it; changing the annotation value would leave the field null.
         */
        @SerializedName("package")
        private String packageX;

        private String noncestr;

        /**
         * timestamp stays text, so its digits reach the caller exactly as received.
         */
        private String timestamp;

        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
