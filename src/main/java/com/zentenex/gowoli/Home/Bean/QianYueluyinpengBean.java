/*
 * Read-only page of entries, each an id, title and image URL as text with getters only; list is
 * null when the reply lacks it.
 */
package com.zentenex.gowoli.Home.Bean;

import java.util.List;

/** A page of api/shed/shedList. */
public class QianYueluyinpengBean {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public static class ListDTO {
        private String shedId;

        private String title;

        private String titleImg;

        public String getShedId() {
            return shedId;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleImg() {
            return titleImg;
        }
    }
}
