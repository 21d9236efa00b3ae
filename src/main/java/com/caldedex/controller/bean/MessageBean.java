/*
 * Holds the unread message contents as a list of article beans.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

/**
 * 获取未读消息列表
 */
public class MessageBean {
    public ArrayList<DayPlanBean.Data.ArticleBean> msg_content;
}
