package com.example.tripggroup.welcome.model;

/**
 * An ad or skin picture: its key (which slot it fills) and its image URL.
 */
public class ADBean {

    private String key;
    private String imgUrl;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
