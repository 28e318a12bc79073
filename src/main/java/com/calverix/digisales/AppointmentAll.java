package com.calverix.digisales;

/**
 * Plain holder for one appointment with a dealer; tta_appoint_date is yyyyMMdd. Field names are
 * the JSON keys of the service.
 */
public class AppointmentAll {
    private String tta_dealer_id;
    private String tta_dealer_name;
    private String tta_appoint_date;

    public String getTta_dealer_id() {
        return tta_dealer_id;
    }

    public void setTta_dealer_id(String tta_dealer_id) {
        this.tta_dealer_id = tta_dealer_id;
    }

    public String getTta_dealer_name() {
        return tta_dealer_name;
    }

    public void setTta_dealer_name(String tta_dealer_name) {
        this.tta_dealer_name = tta_dealer_name;
    }

    public String getTta_appoint_date() {
        return tta_appoint_date;
    }

    public void setTta_appoint_date(String tta_appoint_date) {
        this.tta_appoint_date = tta_appoint_date;
    }
}
