/*
 * One page of system news. Each entry holds an id, title, cover image, body text in cont and a
 * creation time, all as strings.
 */
package com.zentenex.gowoli.My.Bean;

import java.util.List;

/** A page of api/system/newsList. */
public class MyMessageBean {
    /**
     * Null rather than empty when not filled, so check before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String newsId;

        private String title;

        private String titleImg;

        private String cont;

        private String createdTime;

        public String getNewsId() {
            return newsId;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleImg() {
            return titleImg;
        }

        public String getCont() {
            return cont;
        }

        public String getCreatedTime() {
            return createdTime;
        }
    }
}
