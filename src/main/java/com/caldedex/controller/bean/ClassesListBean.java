/*
 * Models a response listing classes, reusing the account's class type.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

public class ClassesListBean extends BaseBean {


    public ArrayList<AccountBean.DataBean.ClassesBean> data = null;

}
