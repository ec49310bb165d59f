/*
 * Holds the code and name of the city the H5 picker reported; CityWebView.sendParam fills both
 * fields before passing the model to CityInfoBack.
 */
package com.example.tripggroup.common.view.h5.model;

/**
 * The city picked in the H5 city picker.
 */
public class CityInfoModel {

    private String cityCode;
    private String cityName;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
