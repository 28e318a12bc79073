/*
 * Carries one material record between the service and the app; it only stores and returns values,
 * with no checks, parsing or conversion. Each getter returns the field as stored and each setter
 * replaces it, so the object can be filled key by key in any order.
 */
package com.calverix.digisales;

/**
 * Plain holder for one material that can be ordered; kg, mtrs and nos are its pack figures and
 * rate its price. Field names are the JSON keys of the service.
 */
public class MaterialAll {
    /**
     * String fields are null until set and are kept exactly as given, with no trimming or number
     * parsing.
     */
    private String matcode;
    private String description;
    private String prodcat;
    private String surfinish;
    private String inner_dia;
    private String draw_type;
    private String out_dia;
    private String thickness;
    private String len;
    /**
     * The four float fields start at 0 when never set, so a stored 0 cannot be told apart from a
     * missing value.
     */
    private float kg;
    private float mtrs;
    private float nos;
    /**
     * A float keeps about seven significant digits, so a rate with more digits is rounded when
     * stored, and products computed with it carry float error.
     */
    private float rate;
    private String itemclass;

    public String getMatcode() {
        return matcode;
    }

    public void setMatcode(String matcode) {
        this.matcode = matcode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProdcat() {
        return prodcat;
    }

    public void setProdcat(String prodcat) {
        this.prodcat = prodcat;
    }

    public String getSurfinish() {
        return surfinish;
    }

    public void setSurfinish(String surfinish) {
        this.surfinish = surfinish;
    }

    public String getInner_dia() {
        return inner_dia;
    }

    public void setInner_dia(String inner_dia) {
        this.inner_dia = inner_dia;
    }

    public String getDraw_type() {
        return draw_type;
    }

    public void setDraw_type(String draw_type) {
        this.draw_type = draw_type;
    }

    public String getOut_dia() {
        return out_dia;
    }

    public void setOut_dia(String out_dia) {
        this.out_dia = out_dia;
    }

    public String getThickness() {
        return thickness;
    }

    public void setThickness(String thickness) {
        this.thickness = thickness;
    }

    public String getLen() {
        return len;
    }

    public void setLen(String len) {
        this.len = len;
    }

    public float getKg() {
        return kg;
    }

    public void setKg(float kg) {
        this.kg = kg;
    }

    public float getMtrs() {
        return mtrs;
    }

    public void setMtrs(float mtrs) {
        this.mtrs = mtrs;
    }

    public float getNos() {
        return nos;
    }

    public void setNos(float nos) {
        this.nos = nos;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public String getItemclass() {
        return itemclass;
    }

    public void setItemclass(String itemclass) {
        this.itemclass = itemclass;
    }
}
