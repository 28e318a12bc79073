package com.calverix.digisales;

/**
 * Plain holder for one action recorded for a dealer on a day (yyyyMMdd); DSH_TYPE names the
 * action. Field names are the JSON keys of the service.
 */
public class DashboardAll {
    private String DSH_DATE;
    private String DSH_DEALER_ID;
    private String DSH_TYPE;

    public String getDSH_DATE() {
        return DSH_DATE;
    }

    public void setDSH_DATE(String DSH_DATE) {
        this.DSH_DATE = DSH_DATE;
    }

    public String getDSH_DEALER_ID() {
        return DSH_DEALER_ID;
    }

    public void setDSH_DEALER_ID(String DSH_DEALER_ID) {
        this.DSH_DEALER_ID = DSH_DEALER_ID;
    }

    public String getDSH_TYPE() {
        return DSH_TYPE;
    }

    public void setDSH_TYPE(String DSH_TYPE) {
        this.DSH_TYPE = DSH_TYPE;
    }
}
