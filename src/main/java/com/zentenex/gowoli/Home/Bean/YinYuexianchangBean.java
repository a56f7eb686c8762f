/*
 * Read-only page of videos, each with id, title, still image, animated image, uploader name, play
 * count and description, all as text.
 */
package com.zentenex.gowoli.Home.Bean;

import java.util.List;

/** A page of api/song/videoList. */
public class YinYuexianchangBean {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public static class ListDTO {
        /**
         * videoId is the only id of a video row; it has no songId or singId.
         */
        private String videoId;

        private String title;

        private String titleImg;

        /**
         * titleGif sits beside titleImg, so a row can carry both a still and an animated picture;
         * either may be null.
         */
        private String titleGif;

        private String memberName;

        private String playNumber;

        private String desc;

        public String getVideoId() {
            return videoId;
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

        public String getDesc() {
            return desc;
        }
    }
}
