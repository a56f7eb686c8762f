/*
 * One page of bought or sold items. Each row gives a song id, a sing id, a title, a cover image
 * and a creation time, all as strings.
 */
package com.zentenex.gowoli.My.Bean;

import java.util.List;

/** A page of api/membercenter/buyList or sellList. */
public class MyListBean {
    /**
     * Stays null when not filled; no empty list is made here.
     */
    private List<list> list;

    public List<list> getList() {
        return list;
    }

    public static class list {
        private String songId;

        private String singId;

        private String title;

        private String titleImg;

        private String createdTime;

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

        public String getCreatedTime() {
            return createdTime;
        }
    }
}
