/*
 * Models a response listing the children linked to an account, reusing the account's child record
 * type.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

public class BabyListBean extends BaseBean {

    public ArrayList<AccountBean.DataBean.StudentParentBean> data = null;
}
