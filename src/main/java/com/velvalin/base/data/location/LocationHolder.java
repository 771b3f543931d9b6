/*
 * Keeps one process-wide copy of the last located place as three strings. getInstance creates the
 * single instance lazily under the class lock, so the first callers on different threads still
 * share one object. setLocation replaces all three values together, and each starts as an empty
 * string.
 */
package com.velvalin.base.data.location;

/**
 * Process-wide holder of the last located city, province and country. ChooseCityActivity fills
 * it from the Baidu fix and clears it with empty strings when locating fails.
 */
public class LocationHolder {

    private static LocationHolder instance;

    private String city = "";
    private String province = "";
    private String country = "";

    private LocationHolder() {
    }

    /**
     * synchronized so that two first calls cannot each create an instance.
     */
    public static synchronized LocationHolder getInstance() {
        if (instance == null) {
            instance = new LocationHolder();
        }
        return instance;
    }

    /**
     * Overwrites all three fields in one call with whatever is passed, null included; no check is
     * made.
     */
    public void setLocation(String city, String province, String country) {
        this.city = city;
        this.province = province;
        this.country = country;
    }
}
