/*
 * Wraps a list of tiles, each holding px, title and image URL values as text; data is null rather
 * than empty when the reply lacks it, so check it before iterating.
 */
package com.zentenex.gowoli.Home.Bean;

import java.util.List;

/** The top tiles of api/system/imgAdvert (code T003). */
public class CommonBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String px;

        private String imgTitle;

        private String imgUrl;

        public String getPx() {
            return px;
        }

        public String getImgTitle() {
            return imgTitle;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
