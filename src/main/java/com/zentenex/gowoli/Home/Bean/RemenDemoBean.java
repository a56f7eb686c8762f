/*
 * Read-only page of songs, each with id, title, image, uploader name and head image, play count,
 * price and string labels; list is null when absent.
 */
package com.zentenex.gowoli.Home.Bean;

import java.util.List;

/** A page of api/song/songList. */
public class RemenDemoBean {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    /**
     * Unlike the rank rows, a row here has no singId, so only song ids can be taken from it.
     */
    public static class ListDTO {
        private String songId;

        private String title;

        private String titleImg;

        private String memberName;

        private String memberHeadImg;

        private String playNumber;

        private String retailPrice;

        /**
         * Labels are strings, the same shape as in RangsonglistBean and unlike the label objects
         * in MusicInfoBean.
         */
        private List<String> labelInfo;

        public String getSongId() {
            return songId;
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

        public String getMemberHeadImg() {
            return memberHeadImg;
        }

        public String getPlayNumber() {
            return playNumber;
        }

        public String getRetailPrice() {
            return retailPrice;
        }

        public List<String> getLabelInfo() {
            return labelInfo;
        }
    }
}
