/*
 * Read-only profile of one member: identity, names, images, grade, counts and money. Every value,
 * numeric ones included, is a String. With no setters or constructor the class never assigns a
 * field itself, so any getter returns null for a value not filled in from outside.
 */
package com.zentenex.gowoli.My.Bean;

/** Reply of api/membercenter/userInfo, cached in MMKV as UserInfo. */
public class Member {
    private String memberId;

    private String identityType;

    private String identityTypeName;

    private String name;

    private String nickname;

    private String mobile;

    private String sex;

    private String desc;

    private String headImg;

    private String bgImg;

    /**
     * A nested object, not a flat title, and null until filled, so check getGradeInfo() for null
     * before reading its title.
     */
    private GradeInfoBean gradeInfo;

    /**
     * Points, the three member counts, virtual currency and balance are text; parse them before
     * arithmetic and allow for null.
     */
    private String integral;

    private String accessMemberNumber;

    private String fansMemberNumber;

    private String focusMemberNumber;

    private String virtualCurrency;

    private String balance;

    public String getMemberId() {
        return memberId;
    }

    public String getIdentityType() {
        return identityType;
    }

    public String getIdentityTypeName() {
        return identityTypeName;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSex() {
        return sex;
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

    public GradeInfoBean getGradeInfo() {
        return gradeInfo;
    }

    public String getIntegral() {
        return integral;
    }

    public String getAccessMemberNumber() {
        return accessMemberNumber;
    }

    public String getFansMemberNumber() {
        return fansMemberNumber;
    }

    public String getFocusMemberNumber() {
        return focusMemberNumber;
    }

    public String getVirtualCurrency() {
        return virtualCurrency;
    }

    public String getBalance() {
        return balance;
    }

    /**
     * Carries only the grade's display title.
     */
    public static class GradeInfoBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
