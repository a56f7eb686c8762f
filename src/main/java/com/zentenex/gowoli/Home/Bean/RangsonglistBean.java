/*
 * Read-only page of ranked rows: song and sing ids, image, member name and head image, price, and
 * labels.
 */
package com.zentenex.gowoli.Home.Bean;

import java.util.List;

/** A page of api/songrank/rankSongList. */
public class RangsonglistBean {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public static class ListDTO {
        private String songId;

        private String singId;

        private String titleImg;

        private String memberName;

        private String memberHeadImg;

        /**
         * The price is text, so 0 and 0.00 count as different values here.
         */
        private String retailPrice;

        /**
         * Labels are plain strings here, unlike the label objects in MusicInfoBean, so a reply
         * carrying label objects does not fit this field.
         */
        private List<String> labelInfo;

        public String getSongId() {
            return songId;
        }

        public String getSingId() {
            return singId;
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

        public String getRetailPrice() {
            return retailPrice;
        }

        public List<String> getLabelInfo() {
            return labelInfo;
        }
    }
}
