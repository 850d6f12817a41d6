/*
 * Holds the coordinates and address parts of one location, filled through setters. Only latitude,
 * longitude, province and city can be read back, while address, city code, POI name and district
 * are write-only here.
 */
package cn.solledor.lib.bean;

import java.io.Serializable;

/**
 * One location fix. Passed between screens as an Intent extra.
 */
public class LocationInfo implements Serializable {

    /**
     * An unset coordinate reads as 0.0, the same value as a real position on the equator or prime
     * meridian.
     */
    private double latitude;
    private double longitude;
    /**
     * Every string part stays null until its setter is called.
     */
    private String address;
    private String cityCode;
    private String poiName;
    private String province;
    private String city;
    private String district;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
