package com.caldedex.controller.bean;

import java.io.Serializable;

/**
 * 激活记录列表; only the code/msg envelope of BaseBean is read.
 */
public class ActivateListBean extends BaseBean implements Serializable {
}
