package com.example.tripggroup.mian.model;

/**
 * One tile of the main-screen grid: a drawable (id), an optional remote image, a card colour,
 * a title and a subtitle.
 */
public class GrideModel {

    /**
     * id and color stay 0 when they are never set.
     */
    private int id;
    /**
     * Starts empty, not null, so a tile without a remote image holds "".
     */
    private String imgURL = "";
    private int color;
    private String title;
    private String sub_title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }
}
