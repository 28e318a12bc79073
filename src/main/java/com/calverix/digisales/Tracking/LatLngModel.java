/*
 * Immutable holder for one tracking point: the constructor sets all five final fields, and the
 * getters only return them.
 */
package com.calverix.digisales.Tracking;

/**
 * One stored tracking point: position, date, ASO id and the customer being visited.
 */
public class LatLngModel {
    private final double latitude;
    private final double longitude;
    private final String date;
    private final String asoId;
    private final String customerName;

    /**
     * Values are kept as given, with no range check on the coordinates and no format check on the
     * date.
     */
    public LatLngModel(double latitude, double longitude, String date, String asoId, String customerName) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.date = date;
        this.asoId = asoId;
        this.customerName = customerName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getDate() {
        return date;
    }

    public String getAsoId() {
        return asoId;
    }

    public String getCustomerName() {
        return customerName;
    }
}
