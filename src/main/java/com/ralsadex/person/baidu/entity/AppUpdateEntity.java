package com.ralsadex.person.baidu.entity;

/**
 * The newest published app version, from app/getlist.
 */
public class AppUpdateEntity {

    private String version;
    private String downloadUrl;
    private String updateDesc;
    /**
     * "true" when the update is mandatory.
     */
    private String isMustUpdate;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public String getIsMustUpdate() {
        return isMustUpdate;
    }

    public void setIsMustUpdate(String isMustUpdate) {
        this.isMustUpdate = isMustUpdate;
    }
}
