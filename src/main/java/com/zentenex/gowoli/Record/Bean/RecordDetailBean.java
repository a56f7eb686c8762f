/*
 * Details of one shed: id, title, cover, contact name and mobile, province, city, address, remark,
 * coordinates and the sings attached to it. All scalar values are strings, and with no setters the
 * class only hands out what was filled in from outside.
 */
package com.zentenex.gowoli.Record.Bean;

import java.util.List;

/** Reply of api/shed/shedInfo. */
public class RecordDetailBean {
    private String shedId;

    private String title;

    private String titleImg;

    private String name;

    private String mobile;

    private String provinceName;

    private String cityName;

    private String address;

    private String remark;

    /**
     * Latitude and longitude are text; parse them to numbers before using them as coordinates, and
     * allow for null.
     */
    private String latitude;

    private String longitude;

    /**
     * Null when absent rather than an empty list.
     */
    private List<SingInfoDTO> singInfo;

    public String getShedId() {
        return shedId;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAddress() {
        return address;
    }

    public String getRemark() {
        return remark;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public List<SingInfoDTO> getSingInfo() {
        return singInfo;
    }

    /**
     * One sing: its id, its member's id, title, cover, creation time and play count as text.
     */
    public static class SingInfoDTO {
        private String singId;

        private String memberId;

        private String title;

        private String titleImg;

        private String createdTime;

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

        public String getCreatedTime() {
            return createdTime;
        }

        public String getPlayNumber() {
            return playNumber;
        }
    }
}
