/*
 * Holds one notification row: user name, message text, two time strings, status and message id,
 * each with a plain getter and setter and no checks. Notification reads a row's id and user name
 * when marking it read.
 */
package com.calverix.digisales;

public class NotificationModel {
    String USER_NAME;
    String MESSAGE;
    String D_TIME;

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public void setUSER_NAME(String USER_NAME) {
        this.USER_NAME = USER_NAME;
    }

    public String getMESSAGE() {
        return MESSAGE;
    }

    public void setMESSAGE(String MESSAGE) {
        this.MESSAGE = MESSAGE;
    }

    public String getD_TIME() {
        return D_TIME;
    }

    public void setD_TIME(String d_TIME) {
        D_TIME = d_TIME;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    /**
     * The id is a boxed Integer, so an id that was never set reads as null.
     */
    public Integer getMESSAGE_ID() {
        return MESSAGE_ID;
    }

    public void setMESSAGE_ID(Integer MESSAGE_ID) {
        this.MESSAGE_ID = MESSAGE_ID;
    }

    String STATUS;
    Integer MESSAGE_ID;

    public String getD_V_TIME() {
        return D_V_TIME;
    }

    public void setD_V_TIME(String d_V_TIME) {
        D_V_TIME = d_V_TIME;
    }

    String D_V_TIME;
}
