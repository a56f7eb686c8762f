/*
 * One page of account log entries. Each row gives a time, a description, the amount moved and the
 * remaining surplus, all as strings that need parsing before any arithmetic.
 */
package com.zentenex.gowoli.My.Bean;

import java.util.List;

/** A page of api/membermoney/logList. */
public class ZhangHuRecordBean {
    private List<list> list;

    public List<list> getList() {
        return list;
    }

    public static class list {
        private String createdTime;

        private String desc;

        private String money;

        private String surplus;

        public String getCreatedTime() {
            return createdTime;
        }

        public String getDesc() {
            return desc;
        }

        public String getMoney() {
            return money;
        }

        public String getSurplus() {
            return surplus;
        }
    }
}
