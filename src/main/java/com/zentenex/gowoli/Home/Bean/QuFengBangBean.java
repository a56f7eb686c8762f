package com.zentenex.gowoli.Home.Bean;

/** One style chart of api/songrank/rank. */
public class QuFengBangBean {
    private String titleImg;

    public String getTitleImg() {
        return titleImg;
    }
}
