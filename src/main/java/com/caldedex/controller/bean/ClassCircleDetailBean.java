/*
 * Models the response for a single class-circle post, reusing the list's post type.
 */
package com.caldedex.controller.bean;

public class ClassCircleDetailBean  extends BaseBean {

    public ClassCircleMainListBean.DataBean data;

}
