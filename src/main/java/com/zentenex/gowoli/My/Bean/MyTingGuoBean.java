/*
 * One page of play history. Each row carries a type, both a song id and a sing id, the owning
 * member's id and name, a title, a still image, a GIF image and a play count as text.
 */
package com.zentenex.gowoli.My.Bean;

import java.util.List;

/** A page of api/membercenter/playList. */
public class MyTingGuoBean {
    private List<list> list;

    public List<list> getList() {
        return list;
    }

    public static class list {
        /**
         * Kept as a raw string; nothing here ties it to which of songId or singId applies, so
         * callers decide that themselves.
         */
        private String type;

        private String songId;

        private String singId;

        private String memberId;

        private String title;

        private String titleImg;

        private String titleGif;

        private String memberName;

        private String playNumber;

        public String getType() {
            return type;
        }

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

        public String getTitleGif() {
            return titleGif;
        }

        public String getMemberName() {
            return memberName;
        }

        public String getPlayNumber() {
            return playNumber;
        }
    }
}
