/*
 * Read-only page of members, each with id, name, head image and label objects, plus a total count.
 */
package com.zentenex.gowoli.Home.Bean;

import java.util.List;

/** A page of api/member/memberList. */
public class TuijianzhiZuorenBean {
    /**
     * total is an int read independently of list, and nothing ties it to list.size(); a missing
     * key gives 0.
     */
    private int total;

    private List<ListDTO> list;

    public int getTotal() {
        return total;
    }

    public List<ListDTO> getList() {
        return list;
    }

    public static class ListDTO {
        private String memberId;

        private String name;

        private String headImg;

        private List<LabelInfoDTO> labelInfo;

        public String getMemberId() {
            return memberId;
        }

        public String getName() {
            return name;
        }

        public String getHeadImg() {
            return headImg;
        }

        public List<LabelInfoDTO> getLabelInfo() {
            return labelInfo;
        }

        /**
         * Its own label type with one labelTitle field; it has the same shape as
         * MusicInfoBean.LabelInfoDTO but is a separate class.
         */
        public static class LabelInfoDTO {
            private String labelTitle;

            public String getLabelTitle() {
                return labelTitle;
            }
        }
    }
}
