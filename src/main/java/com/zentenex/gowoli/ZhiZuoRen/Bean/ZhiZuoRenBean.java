/*
 * One page of the producer list. Each entry holds an id, name, head image, labels, a grade and two
 * work lists. The nested SingListBean and SongListBean have fields but no getters, so this class
 * gives no way to read their titles and images.
 */
package com.zentenex.gowoli.ZhiZuoRen.Bean;

import java.util.List;

/** A page of api/member/memberList for the producer list. */
public class ZhiZuoRenBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String memberId;

        private String name;

        private String headImg;

        /**
         * Each label carries only its title text.
         */
        private List<LabelInfoBean> labelInfo;

        private GradeInfoBean gradeInfo;

        private List<SingListBean> singList;

        private List<SongListBean> songList;

        public String getMemberId() {
            return memberId;
        }

        public String getName() {
            return name;
        }

        public String getHeadImg() {
            return headImg;
        }

        public List<LabelInfoBean> getLabelInfo() {
            return labelInfo;
        }

        public GradeInfoBean getGradeInfo() {
            return gradeInfo;
        }

        public List<SingListBean> getSingList() {
            return singList;
        }

        public List<SongListBean> getSongList() {
            return songList;
        }

        public static class LabelInfoBean {
            private String labelTitle;

            public String getLabelTitle() {
                return labelTitle;
            }
        }

        /**
         * Same shape as Member.GradeInfoBean but a separate type, so the two can't be used in
         * place of each other.
         */
        public static class GradeInfoBean {
            private String title;

            public String getTitle() {
                return title;
            }
        }

        /**
         * Private fields with no accessors: code outside this class can't read title or titleImg
         * from a row.
         */
        public static class SingListBean {
            private String title;

            private String titleImg;
        }

        public static class SongListBean {
            private String title;

            private String titleImg;
        }
    }
}
