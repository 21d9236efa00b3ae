/*
 * String keys posted on EventBus after account refreshes, and integer codes for relationship
 * states.
 */
package com.sytero.parent.ui.common.android;

/**
 * 常量定义
 */

public interface Constance {

    String UPDATE_USER_DATA = "update_user_data";

    String UPDATE_BABY_DATA = "update_baby_data";

    String SWITCH_BABYS = "switch_babys";

    String ADD_BABY = "add_baby";
    //关系
    /**
     * 解除关系
     */
    int UNLINK = 0;
    /**
     * 审核中
     */
    int VERIFY = 1;
    /**
     * 已通过
     */
    int PASS = 2;
    /**
     * 已拒绝
     */
    int REFUSE = 3;

}
