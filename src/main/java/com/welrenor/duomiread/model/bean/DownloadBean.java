/*
 * Carries one download row between the app and DownloadBeanDao. The DAO binds its getters into
 * statements, and rebuilds the bean from a cursor through the nine-argument constructor or through
 * the setters.
 */
package com.welrenor.duomiread.model.bean;

/**
 * A whole-book download: the server's download answer plus the local name, cover, progress and
 * status (0/1 downloading, 2 done). Stored by greenDAO through model.gen.DownloadBeanDao, keyed by
 * the novel id.
 */
public class DownloadBean {
    /**
     * Primary key of DOWNLOAD_BEAN, stored in a NOVEL_ID TEXT NOT NULL column, so it must be set
     * before an insert. Two beans with the same id cannot be separate rows.
     */
    private String novelId;
    private String name;
    private String cover;
    private String downloadUrl;
    /**
     * The int fields map to NOT NULL INTEGER columns, so a field that was never set is stored as
     * 0, never as NULL.
     */
    private int downloadType;
    private int startNum;
    private int endNum;
    private int progress;
    private int status;

    public DownloadBean() {
    }

    /**
     * The parameter order matches the table's columns, because DownloadBeanDao.readEntity passes
     * cursor columns 0 to 8 in this order. Reordering the parameters here must be matched there.
     */
    public DownloadBean(String novelId, String name, String cover, String downloadUrl, int downloadType,
                        int startNum, int endNum, int progress, int status) {
        this.novelId = novelId;
        this.name = name;
        this.cover = cover;
        this.downloadUrl = downloadUrl;
        this.downloadType = downloadType;
        this.startNum = startNum;
        this.endNum = endNum;
        this.progress = progress;
        this.status = status;
    }

    public String getNovelId() {
        return novelId;
    }

    public void setNovelId(String novelId) {
        this.novelId = novelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public int getStartNum() {
        return startNum;
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }

    public int getEndNum() {
        return endNum;
    }

    public void setEndNum(int endNum) {
        this.endNum = endNum;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
