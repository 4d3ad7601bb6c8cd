/*
 * Holds a city id and its short name, set through the constructor or the setters.
 */
package com.gardatra.model;

public class CityInfo {
    private String cityId;
    private String cityShortName;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityShortName() {
        return cityShortName;
    }

    public void setCityShortName(String cityShortName) {
        this.cityShortName = cityShortName;
    }

    @Override
    public String toString() {
        // Quotes both fields, so id "10" with short name "A" prints as CityInfo{cityId='10',
        // cityShortName='A'}.
        return "CityInfo{" +
                "cityId='" + cityId + '\'' +
                ", cityShortName='" + cityShortName + '\'' +
                '}';
    }

    public CityInfo(String cityId, String cityShortName) {
        this.cityId = cityId;
        this.cityShortName = cityShortName;
    }
}
