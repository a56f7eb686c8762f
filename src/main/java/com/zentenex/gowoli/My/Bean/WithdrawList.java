/*
 * One page of withdrawals: each row holds its time, the amount as text and a state label, with no
 * id to tell rows apart.
 */
package com.zentenex.gowoli.My.Bean;

import java.util.List;

/** A page of api/membermoney/withdrawList. */
public class WithdrawList {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public static class ListDTO {
        private String createdTime;

        private String money;

        private String stateName;

        public String getCreatedTime() {
            return createdTime;
        }

        public String getMoney() {
            return money;
        }

        public String getStateName() {
            return stateName;
        }
    }
}
