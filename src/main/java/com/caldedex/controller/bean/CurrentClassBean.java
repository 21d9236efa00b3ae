/*
 * Models the response for the current class, reusing the account's class type.
 */
package com.caldedex.controller.bean;

public class CurrentClassBean extends BaseBean {

    public AccountBean.DataBean.ClassesBean data;

}
