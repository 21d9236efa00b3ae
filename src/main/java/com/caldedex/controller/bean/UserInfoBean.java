package com.caldedex.controller.bean;

import java.io.Serializable;

/**
 * 用户信息; only the code/msg envelope of BaseBean is read.
 */
public class UserInfoBean extends BaseBean implements Serializable {
}
