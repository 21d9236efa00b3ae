/*
 * A notification event made of a type and an optional message id.
 */
package com.caldedex.controller.bean;

public class NotifyReceive {

    public int type; // 类型   1.成长   2.班级圈  3.日程   4.管理员留言
    public int messageId;

    public NotifyReceive() {
    }

    /**
     * messageId stays 0 here; for example, new NotifyReceive(2) gives type 2 and messageId 0.
     */
    public NotifyReceive(int type) {
        this.type = type;
    }

    public NotifyReceive(int type, int messageId) {
        this.type = type;
        this.messageId = messageId;
    }

}
