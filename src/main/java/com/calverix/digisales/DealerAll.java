package com.calverix.digisales;

/**
 * Plain holder for one dealer of the ASO: name (rlm_loc_desc) and code (rlm_sold_to_party). Field
 * names are the JSON keys of the service.
 */
public class DealerAll {
    private String rlm_loc_desc;
    private String rlm_sold_to_party;

    public String getRlm_loc_desc() {
        return rlm_loc_desc;
    }

    public void setRlm_loc_desc(String rlm_loc_desc) {
        this.rlm_loc_desc = rlm_loc_desc;
    }

    public String getRlm_sold_to_party() {
        return rlm_sold_to_party;
    }

    public void setRlm_sold_to_party(String rlm_sold_to_party) {
        this.rlm_sold_to_party = rlm_sold_to_party;
    }
}
