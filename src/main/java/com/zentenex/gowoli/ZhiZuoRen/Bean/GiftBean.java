/*
 * One gift: id, title, image and price. The price is a string and must be parsed before any sum.
 */
package com.zentenex.gowoli.ZhiZuoRen.Bean;

/** One gift of api/gift/giftList. */
public class GiftBean {
    private String giftId;

    private String title;

    private String titleImg;

    private String price;

    public String getGiftId() {
        return giftId;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public String getPrice() {
        return price;
    }
}
