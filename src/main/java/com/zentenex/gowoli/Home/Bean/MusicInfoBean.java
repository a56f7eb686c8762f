/*
 * Read-only detail of a song or sing: ids, texts, counters as strings, state flags, the owner's
 * member info and a list of labels. Only isFocus and lyricHtml have setters, so those two are the
 * only values that can change after parsing.
 */
package com.zentenex.gowoli.Home.Bean;

import java.util.List;

/** Reply of api/song/info: one song or sing. */
public class MusicInfoBean {
    private String songId;

    /**
     * songId and singId are both kept; nothing here says which one a reply fills, so the other
     * reads as null.
     */
    private String singId;

    private String title;

    private String titleImg;

    private String desc;

    private String fileSrc;

    private String createdTime;

    private String playNumber;

    private String shareNumber;

    private String collectNumber;

    private String downloadNumber;

    /**
     * The price and the counters above are text; nothing here converts them, so a value like 12.50
     * stays exactly as it was sent.
     */
    private String retailPrice;

    /**
     * isBuy is the only int field, so a missing key gives 0, while a missing string flag below
     * gives null.
     */
    private int isBuy;

    private String isFocus;

    private String isPraise;

    private String isCollect;

    private String lyricHtml;

    /**
     * Labels here are objects with a labelTitle, not the plain strings used by other list replies;
     * the list is null when absent.
     */
    private List<LabelInfoDTO> labelInfo;

    private MemberInfoDTO memberInfo;

    public String getSongId() {
        return songId;
    }

    public String getSingId() {
        return singId;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public String getDesc() {
        return desc;
    }

    public String getFileSrc() {
        return fileSrc;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getPlayNumber() {
        return playNumber;
    }

    public String getShareNumber() {
        return shareNumber;
    }

    public String getCollectNumber() {
        return collectNumber;
    }

    public String getDownloadNumber() {
        return downloadNumber;
    }

    public String getRetailPrice() {
        return retailPrice;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public String getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(String isFocus) {
        this.isFocus = isFocus;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public String getLyricHtml() {
        return lyricHtml;
    }

    public void setLyricHtml(String lyricHtml) {
        this.lyricHtml = lyricHtml;
    }

    public List<LabelInfoDTO> getLabelInfo() {
        return labelInfo;
    }

    public MemberInfoDTO getMemberInfo() {
        return memberInfo;
    }

    public static class LabelInfoDTO {
        private String labelTitle;

        public String getLabelTitle() {
            return labelTitle;
        }
    }

    /**
     * Holds the uploader of the item; the whole object is null when the reply has no memberInfo,
     * so check it before reading its fields.
     */
    public static class MemberInfoDTO {
        private String memberId;

        private String name;

        private String headImg;

        public String getMemberId() {
            return memberId;
        }

        public String getName() {
            return name;
        }

        public String getHeadImg() {
            return headImg;
        }
    }
}
