/*
 * Mutable holder for one rank entry: an id plus title, title image, description, title colour and
 * type, all kept as plain strings. The no-argument constructor leaves every field null, and each
 * field is read and written only through its getter and setter, with no checks or conversion.
 */
package com.zentenex.gowoli.Home.Bean;

public class RankInfoBean {
    private String rankId;

    private  String title;

    private String titleImg;

    private String desc;

    private  String titleColor;

    private  String type;

    public RankInfoBean() {

    }


    public String getRankId() {
        return rankId;
    }

    public void setRankId(String rankId) {
        this.rankId = rankId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
