/*
 * Mutable record of one download. Identity and display fields (id, type, title, image, member,
 * play count, creation time) have getters and setters, while description, URL, file path, size,
 * progress, percent and task id can only be set. Every value, counts and sizes included, is text,
 * so readers parse numbers themselves.
 */
package com.zentenex.gowoli.Home.Bean;

/** One download, kept in MMKV under downloadListMap. */
public class DownloadListBean {
    private String id;

    private String type;

    private String title;

    private String titleImg;

    private String memberId;

    private String memberName;

    private String playNumber;

    private String createdTime;

    /**
     * desc through taskId have no getter: no method here reads them back, so their values leave
     * the object only through reflection, for example when the whole object is turned into JSON
     * for storage.
     */
    private String desc;

    private String url;

    private String path;

    private String fileSize;

    /**
     * progress and percent are separate texts; nothing keeps them in step, so updating one leaves
     * the other as it was.
     */
    private String progress;

    private String percent;

    private String taskId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getPlayNumber() {
        return playNumber;
    }

    public void setPlayNumber(String playNumber) {
        this.playNumber = playNumber;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
