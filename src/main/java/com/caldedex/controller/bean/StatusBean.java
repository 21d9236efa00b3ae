/*
 * Holds a status and an access token, both set by the constructor; no accessors are declared.
 */
package com.caldedex.controller.bean;

public class StatusBean {

    private String status;
    private String access_token;

    public StatusBean(String status, String access_token) {
        this.status = status;
        this.access_token = access_token;
    }

}
