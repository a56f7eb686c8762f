/*
 * Read-only title and image pair, with no id.
 */
package com.zentenex.gowoli.ZhiZuoRen.Bean;

public class work_SinglistBean {
    private String title;

    private String titleImg;

    public String getTitle() {
        return title;
    }

    public String getTitleImg() {
        return titleImg;
    }
}
