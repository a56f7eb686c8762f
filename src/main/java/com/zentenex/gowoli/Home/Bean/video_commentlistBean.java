/*
 * Read-only page of video comments, each with text, creation time and a nested member holding head
 * image and name. VideoPlayer parses its reply into this class and hands getList() straight to its
 * comment adapter, so a reply without list gives the adapter null.
 */
package com.zentenex.gowoli.Home.Bean;

import java.util.List;

/** A page of video comments from api/song/bbsList. */
public class video_commentlistBean {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public static class ListDTO {
        private String content;

        private String createdTime;

        private MemberInfoDTO memberInfo;

        public String getContent() {
            return content;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public MemberInfoDTO getMemberInfo() {
            return memberInfo;
        }

        public static class MemberInfoDTO {
            private String headImg;

            private String memberName;

            public String getHeadImg() {
                return headImg;
            }

            public String getMemberName() {
                return memberName;
            }
        }
    }
}
