/*
 * Mutable holder for one list row of four text values, each null until its setter runs; price is
 * kept as text, so nothing here parses, rounds or checks it.
 */
package com.zentenex.gowoli.FenLei.Bean;

/** One sample row of a category list, filled locally. */
public class Fenlei_ListBean {
    private String name;

    private String price;

    private String src;

    private String geshou;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getGeshou() {
        return geshou;
    }

    public void setGeshou(String geshou) {
        this.geshou = geshou;
    }
}
