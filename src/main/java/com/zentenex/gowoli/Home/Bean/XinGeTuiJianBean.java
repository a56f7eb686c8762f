/*
 * Read-only page of sings, each with sing and member ids, title, image, member name and play count
 * as text; list is null when absent.
 */
package com.zentenex.gowoli.Home.Bean;

import java.util.List;

/** A page of api/song/singList. */
public class XinGeTuiJianBean {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    /**
     * Rows here carry singId but no songId, so code that takes a song id from them has nothing to
     * read.
     */
    public static class ListDTO {
        private String singId;

        private String memberId;

        private String title;

        private String titleImg;

        private String memberName;

        private String playNumber;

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
    }
}
