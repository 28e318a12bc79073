/*
 * Holds one dealer outstanding record as six string fields, each with a plain getter and setter
 * and no other logic; price, outstanding amount and date all stay strings, so any parsing,
 * arithmetic or date handling is left to whoever reads them.
 */
package com.calverix.digisales;

public class DealerOutstandingAll {
    private String tta_dealer_id;
    private String tta_mode;
    private String tta_price;
    private String tta_outstanding;
    /**
     * These two fields use upper-case accessor names, getTTA_DATE and getTTA_TRANSACTION_NO,
     * unlike the tta_ fields above.
     */
    private String TTA_DATE;
    private String TTA_TRANSACTION_NO;

    public String getTta_dealer_id() {
        return tta_dealer_id;
    }

    public void setTta_dealer_id(String tta_dealer_id) {
        this.tta_dealer_id = tta_dealer_id;
    }

    public String getTta_outstanding() {
        return tta_outstanding;
    }

    public void setTta_outstanding(String tta_outstanding) {
        this.tta_outstanding = tta_outstanding;
    }

    public String getTta_price() {
        return tta_price;
    }

    public void setTta_price(String tta_price) {
        this.tta_price = tta_price;
    }

    public String getTta_mode() {
        return tta_mode;
    }

    public void setTta_mode(String tta_mode) {
        this.tta_mode = tta_mode;
    }

    public String getTTA_DATE() {return TTA_DATE;}

    public void setTTA_DATE(String TTA_DATE) {this.TTA_DATE = TTA_DATE;}

    public String getTTA_TRANSACTION_NO() {return TTA_TRANSACTION_NO;}

    public void setTTA_TRANSACTION_NO(String TTA_TRANSACTION_NO) {this.TTA_TRANSACTION_NO = TTA_TRANSACTION_NO;}
}
