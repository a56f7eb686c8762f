package com.zentenex.gowoli.Home.Bean;

/** One image of api/system/imgAdvert. */
public class BannerBean {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
