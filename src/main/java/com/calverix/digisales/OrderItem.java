/*
 * Plain data holder for one order line, with a private field and a getter/setter pair for each
 * value and no validation or logic. OrderAdapter reads TTOD_MATNR_DESC, TTOD_UOM, TTOD_RATE and
 * TTOD_MATNR_QNTY to fill a row; the other fields are only stored here. Until they are set, the
 * int and float fields read as 0 and the String fields as null.
 */
package com.calverix.digisales;

public class OrderItem
{
    private int TTOD_ORDER_ID;
    private int TTOD_ORDER_ITEM;
    /**
     * The order date is kept as a String, so no date parsing or format check happens here.
     */
    private String TTOD_ORDER_DATE;
    /**
     * The numeric values are floats, so fractional amounts are allowed, but decimal values such as
     * 0.1 are held only approximately.
     */
    private float TTOD_QTY_IN_KG;
    private float TTOD_RATE;
    /**
     * OrderAdapter shows TTOD_UOM inside parentheses built by string concatenation, so a null
     * value appears as "(null)".
     */
    private String TTOD_UOM;
    private String TTOD_CREATED_BY;
    private String TTOD_INV_DEALER_ID;
    private String TTOD_INV_CUS_NAME;
    private float TTOD_MATNR_QNTY;
    private String TTOD_MATNR_DESC;
    private String TTOD_MATNR;
    private String TTOD_SOLD_TO_PARTY;
    private String TTOD_REMARKS;

    public String getTTOD_REMARKS() {
        return TTOD_REMARKS;
    }

    public void setTTOD_REMARKS(String TTOD_REMARKS) {
        this.TTOD_REMARKS = TTOD_REMARKS;
    }

    public String getTTOD_SOLD_TO_PARTY() {
        return TTOD_SOLD_TO_PARTY;
    }

    public void setTTOD_SOLD_TO_PARTY(String TTOD_SOLD_TO_PARTY) {
        this.TTOD_SOLD_TO_PARTY = TTOD_SOLD_TO_PARTY;
    }

    public String getTTOD_MATNR()
    {
        return TTOD_MATNR;
    }

    public void setTTOD_MATNR(String TTOD_MATNR)
    {
        this.TTOD_MATNR = TTOD_MATNR;
    }

    public String getTTOD_MATNR_DESC()
    {
        return TTOD_MATNR_DESC;
    }

    public void setTTOD_MATNR_DESC(String TTOD_MATNR_DESC)
    {
        this.TTOD_MATNR_DESC = TTOD_MATNR_DESC;
    }

    public float getTTOD_MATNR_QNTY()
    {
        return TTOD_MATNR_QNTY;
    }

    public void setTTOD_MATNR_QNTY(float TTOD_MATNR_QNTY)
    {
        this.TTOD_MATNR_QNTY = TTOD_MATNR_QNTY;
    }

    public String getTTOD_INV_CUS_NAME()
    {
        return TTOD_INV_CUS_NAME;
    }

    public void setTTOD_INV_CUS_NAME(String TTOD_INV_CUS_NAME)
    {
        this.TTOD_INV_CUS_NAME = TTOD_INV_CUS_NAME;
    }

    public String getTTOD_INV_DEALER_ID()
    {
        return TTOD_INV_DEALER_ID;
    }

    public void setTTOD_INV_DEALER_ID(String TTOD_INV_DEALER_ID)
    {
        this.TTOD_INV_DEALER_ID = TTOD_INV_DEALER_ID;
    }

    public String getTTOD_CREATED_BY()
    {
        return TTOD_CREATED_BY;
    }

    public void setTTOD_CREATED_BY(String TTOD_CREATED_BY)
    {
        this.TTOD_CREATED_BY = TTOD_CREATED_BY;
    }

    public String getTTOD_UOM()
    {
        return TTOD_UOM;
    }

    public void setTTOD_UOM(String TTOD_UOM)
    {
        this.TTOD_UOM = TTOD_UOM;
    }

    public float getTTOD_RATE()
    {
        return TTOD_RATE;
    }

    public void setTTOD_RATE(float TTOD_RATE)
    {
        this.TTOD_RATE = TTOD_RATE;
    }

    public float getTTOD_QTY_IN_KG()
    {
        return TTOD_QTY_IN_KG;
    }

    public void setTTOD_QTY_IN_KG(float TTOD_QTY_IN_KG)
    {
        this.TTOD_QTY_IN_KG = TTOD_QTY_IN_KG;
    }

    public String getTTOD_ORDER_DATE()
    {
        return TTOD_ORDER_DATE;
    }

    public void setTTOD_ORDER_DATE(String TTOD_ORDER_DATE)
    {
        this.TTOD_ORDER_DATE = TTOD_ORDER_DATE;
    }

    public int getTTOD_ORDER_ID()
    {
        return TTOD_ORDER_ID;
    }

    public void setTTOD_ORDER_ID(int TTOD_ORDER_ID)
    {
        this.TTOD_ORDER_ID = TTOD_ORDER_ID;
    }

    public int getTTOD_ORDER_ITEM()
    {
        return TTOD_ORDER_ITEM;
    }

    public void setTTOD_ORDER_ITEM(int TTOD_ORDER_ITEM)
    {
        this.TTOD_ORDER_ITEM = TTOD_ORDER_ITEM;
    }


}
