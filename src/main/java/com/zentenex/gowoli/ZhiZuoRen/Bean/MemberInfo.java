/*
 * A producer's profile: names, description, images, a follow flag, three audience counts, and two
 * lists. The songs carry a retail price and the sings a creation time. isFocus is the only field
 * with a setter, so it is the one value that can be changed after the object is filled.
 */
package com.zentenex.gowoli.ZhiZuoRen.Bean;

import java.util.List;

/** Reply of api/member/memberInfo for a producer's page. */
public class MemberInfo {
    private String memberId;

    private String name;

    private String nickname;

    private String desc;

    private String headImg;

    private String bgImg;

    /**
     * A flag held as text, not a boolean; setIsFocus stores any value unchecked, so readers must
     * compare against exactly the strings writers store.
     */
    private String isFocus;

    private String callMemberNumber;

    private String giftMemberNumber;

    private String fansMemberNumber;

    private List<songInfo> songInfo;

    private List<singInfo> singInfo;

    public String getMemberId() {
        return memberId;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getDesc() {
        return desc;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getBgImg() {
        return bgImg;
    }

    public String getIsFocus() {
        return isFocus;
    }

    /**
     * Overwrites the flag without validation; passing null clears it.
     */
    public void setIsFocus(String isFocus) {
        this.isFocus = isFocus;
    }

    public String getCallMemberNumber() {
        return callMemberNumber;
    }

    public String getGiftMemberNumber() {
        return giftMemberNumber;
    }

    public String getFansMemberNumber() {
        return fansMemberNumber;
    }

    public List<songInfo> getSongInfo() {
        return songInfo;
    }

    public List<singInfo> getSingInfo() {
        return singInfo;
    }

    /**
     * Lower-case nested type for one song: id, title, cover, play count and retail price, the last
     * two as text.
     */
    public static class songInfo {
        private String songId;

        private String title;

        private String titleImg;

        private String playNumber;

        private String retailPrice;

        public String getSongId() {
            return songId;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleImg() {
            return titleImg;
        }

        public String getPlayNumber() {
            return playNumber;
        }

        public String getRetailPrice() {
            return retailPrice;
        }
    }

    /**
     * One sing: id, title, cover, play count and creation time; unlike songInfo it has no price.
     */
    public static class singInfo {
        private String singId;

        private String title;

        private String titleImg;

        private String playNumber;

        private String createdTime;

        public String getSingId() {
            return singId;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleImg() {
            return titleImg;
        }

        public String getPlayNumber() {
            return playNumber;
        }

        public String getCreatedTime() {
            return createdTime;
        }
    }
}
