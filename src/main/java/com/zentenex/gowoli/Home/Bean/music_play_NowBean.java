/*
 * Read-only queue entry: an id plus an idType telling which kind of id it is, then title, image
 * and member name as text; without setters, the values are set only by reflection.
 */
package com.zentenex.gowoli.Home.Bean;

/** One entry of the now-playing queue (MMKV music_play_NowBeanList). */
public class music_play_NowBean {
    private String id;

    private String idType;

    private String title;

    private String titleImg;

    private String memberName;

    public String getId() {
        return id;
    }

    public String getIdType() {
        return idType;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public String getMemberName() {
        return memberName;
    }
}
