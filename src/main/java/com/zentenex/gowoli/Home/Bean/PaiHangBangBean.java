/*
 * Read-only chart entry: id, title, image, two color values and a list of ranked items, each item
 * holding a title and a praise count as text.
 */
package com.zentenex.gowoli.Home.Bean;

import java.util.List;

/** One chart of api/songrank/rankSong. */
public class PaiHangBangBean {
    private String rankId;

    private String title;

    private String titleImg;

    /**
     * Colors are kept as the text the reply holds; nothing here parses them, so a malformed value
     * fails only where it is used.
     */
    private String titleColor;

    private String backgroundColor;

    private List<RankInfoDTO> rankInfo;

    public String getRankId() {
        return rankId;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public List<RankInfoDTO> getRankInfo() {
        return rankInfo;
    }

    public static class RankInfoDTO {
        private String title;

        private String praiseNumber;

        public String getTitle() {
            return title;
        }

        public String getPraiseNumber() {
            return praiseNumber;
        }
    }
}
