/*
 * Models the response after creating a class, reusing the account's class type.
 */
package com.caldedex.controller.bean;

public class CreateGradeBean extends BaseBean {

    public AccountBean.DataBean.ClassesBean data;

}
