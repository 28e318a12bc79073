/*
 * Plain value holder for a dealer's code, name and pincode, with a getter and a setter for each.
 */
package com.calverix.digisales.Tracking;

public class PincodeComparisonModel {
    private  String DealerCode;
    private  String DealerName;
    private String Pincode;

    /**
     * Stores the three values as given, without checks, so any of them may be null.
     */
    public PincodeComparisonModel(String dealerCode, String dealerName, String pincode) {
        DealerCode = dealerCode;
        DealerName = dealerName;
        Pincode = pincode;
    }

    public String getDealerCode() {
        return DealerCode;
    }

    public void setDealerCode(String dealerCode) {
        DealerCode = dealerCode;
    }

    public String getDealerName() {
        return DealerName;
    }

    public void setDealerName(String dealerName) {
        DealerName = dealerName;
    }

    public String getPincode() {
        return Pincode;
    }

    public void setPincode(String pincode) {
        Pincode = pincode;
    }
}
