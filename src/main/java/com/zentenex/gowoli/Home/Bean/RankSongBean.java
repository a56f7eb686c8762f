/*
 * Read-only chart summary of id, title, image and play count, all as text, so the count is neither
 * parsed nor summed here.
 */
package com.zentenex.gowoli.Home.Bean;

/** One chart of api/songrank/rankSong on the home page. */
public class RankSongBean {
    private String rankId;

    private String title;

    private String titleImg;

    private String playNumber;

    public String getRankId() {
        return rankId;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public String getPlayNumber() {
        return playNumber;
    }
}
