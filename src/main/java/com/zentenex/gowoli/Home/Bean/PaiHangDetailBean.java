/*
 * Read-only page of rows; list is null, not empty, when the reply has none.
 */
package com.zentenex.gowoli.Home.Bean;

import java.util.List;

/** A page of songs or sings. */
public class PaiHangDetailBean {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    /**
     * One row holding ids of song, sing and member, plus display texts and a price; every value is
     * a string.
     */
    public static class ListDTO {
        /**
         * Each row has both songId and singId; which one holds a value is up to the reply, and the
         * other reads as null.
         */
        private String songId;

        private String singId;

        private String memberId;

        private String title;

        private String titleImg;

        private String memberName;

        private String playNumber;

        private String retailPrice;

        public String getSongId() {
            return songId;
        }

        public String getSingId() {
            return singId;
        }

        public String getMemberId() {
            return memberId;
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

        public String getPlayNumber() {
            return playNumber;
        }

        public String getRetailPrice() {
            return retailPrice;
        }
    }
}
