/*
 * Cloud-disk summary: counts of demos, sings and videos as text, plus stored items, each with a
 * title, cover, description, creation time and state label.
 */
package com.zentenex.gowoli.My.Bean;

import java.util.List;

/** Reply of api/membercenter/cloudDisk. */
public class MyYunPanBean {
    /**
     * These counts are strings, not ints, so parse them before comparing or summing.
     */
    private String demoNumber;

    private String singNumber;

    private String videoNumber;

    private List<ListDTO> list;

    public String getDemoNumber() {
        return demoNumber;
    }

    public String getSingNumber() {
        return singNumber;
    }

    public String getVideoNumber() {
        return videoNumber;
    }

    public List<ListDTO> getList() {
        return list;
    }

    /**
     * An item has no id field, so rows from this bean can't be matched back to anything by id.
     */
    public static class ListDTO {
        private String title;

        private String titleImg;

        private String desc;

        private String createdTime;

        private String stateName;

        public String getTitle() {
            return title;
        }

        public String getTitleImg() {
            return titleImg;
        }

        public String getDesc() {
            return desc;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public String getStateName() {
            return stateName;
        }
    }
}
