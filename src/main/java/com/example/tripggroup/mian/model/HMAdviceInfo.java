/*
 * Plain data holder with no logic: each getter returns what its setter last stored. Every field
 * starts null, and adFlag starts false, until set, so readers must handle unset values such as a
 * banner without an image or target url.
 */
package com.example.tripggroup.mian.model;

/**
 * One banner of the main screen: its image (imgRoute), the page it opens (url) and the texts of
 * its share.
 */
public class HMAdviceInfo {

    /**
     * A String id, unlike the int id of GrideModel.
     */
    private String id;
    private String imgRoute;
    private String type;
    private String titleName;
    private String content;
    private String iconUrl;
    private boolean adFlag;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgRoute() {
        return imgRoute;
    }

    public void setImgRoute(String imgRoute) {
        this.imgRoute = imgRoute;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isAdFlag() {
        return adFlag;
    }

    public void setAdFlag(boolean adFlag) {
        this.adFlag = adFlag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
