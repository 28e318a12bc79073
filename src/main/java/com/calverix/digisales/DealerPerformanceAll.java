/*
 * Holds one dealer performance row as nine strings with plain getters and setters and no logic.
 * DealerPerformance shows the first row it gets from SqlliteDb, placing address, category, target,
 * ytd, mtd and osamt in text views as they are and splitting matnr on '~' into one entry per line.
 */
package com.calverix.digisales;

public class DealerPerformanceAll {
    /**
     * Holds the dealer id; DealerPerformance's query filters on a column of this name.
     */
    private String rlm_sold_to_party;
    private String rlm_loc_desc;
    private String rlm_category;
    private String address;
    private String target;
    private String ytd;
    private String mtd;
    private String osamt;
    /**
     * Expected as '~'-separated entries, for example A~B, which DealerPerformance lists as A then
     * B on separate lines.
     */
    private String matnr;

    public String getRlm_sold_to_party() {
        return rlm_sold_to_party;
    }

    public void setRlm_sold_to_party(String rlm_sold_to_party) {
        this.rlm_sold_to_party = rlm_sold_to_party;
    }

    public String getRlm_loc_desc() {
        return rlm_loc_desc;
    }

    public void setRlm_loc_desc(String rlm_loc_desc) {
        this.rlm_loc_desc = rlm_loc_desc;
    }

    public String getRlm_category() {
        return rlm_category;
    }

    public void setRlm_category(String rlm_category) {
        this.rlm_category = rlm_category;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getYtd() {
        return ytd;
    }

    public void setYtd(String ytd) {
        this.ytd = ytd;
    }

    public String getMtd() {
        return mtd;
    }

    public void setMtd(String mtd) {
        this.mtd = mtd;
    }

    public String getOsamt() {return osamt;}

    public void setOsamt(String osamt) {this.osamt = osamt;
    }

    public String getMatnr() {return matnr;}

    public void setMatnr(String matnr) {this.matnr = matnr;
    }


}
