/*
 * A reply's author name and text; this class is distinct from GradeCircleListBean.ReplyBean.
 */
package com.caldedex.controller.bean;

/**
 * 获取回复
 */
public class ReplyBean {
    public String name;
    public String content;
}
