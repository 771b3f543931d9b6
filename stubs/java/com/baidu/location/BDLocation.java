// Stand-in for the Baidu location SDK's BDLocation: one location answer of a LocationClient.
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    /** No location could be found. */
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    int locType = TypeCriteriaException;
    String time = "";
    double latitude;
    double longitude;
    String coorType = "";
    String country;
    String province;
    String city;
    String cityCode;
    String district;
    String street;
    String streetNumber;
    String addrStr;

    public int getLocType() {
        return locType;
    }

    public String getTime() {
        return time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Radius, speed and satellite count are always 0 here; the SDK reports the accuracy radius in
     * metres.
     */
    public float getRadius() {
        return 0f;
    }

    public float getSpeed() {
        return 0f;
    }

    public int getSatelliteNumber() {
        return 0;
    }

    public String getCoorType() {
        return coorType;
    }

    public String getNetworkLocationType() {
        return "";
    }

    public String getFloor() {
        return null;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
