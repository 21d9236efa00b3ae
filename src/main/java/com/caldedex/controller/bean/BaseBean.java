/*
 * Base for response beans: holds the result code and message fields and turns the code into named
 * boolean checks.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;

public class BaseBean implements Serializable{

    /**
     * The int default is 0, so a bean whose code is never set counts as ok().
     */
    public int code;
    public String msg;
    public String requestid;
    public String message;

    /**
     * Each check below compares code to a different constant, so at most one returns true.
     */
    public boolean ok() {
        return code == 0;
    }

    public boolean nodata() {
        return code == 4140;
    }

    public boolean nodataOTher() {
        return code == 10;
    }

    public boolean noUser() {
        return code == 3001;
    }

    public boolean invalid() {
        return code == 1;
    }

    public boolean classCircleDeleted() {
        return code == 6006;
    }

    public boolean reviewInfoInvalid() {
        return code == 1010101;
    }

}
