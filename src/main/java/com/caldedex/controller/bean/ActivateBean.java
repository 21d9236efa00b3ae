package com.caldedex.controller.bean;

import java.io.Serializable;

/**
 * 激活码/盒子激活的结果; only the code/msg envelope of BaseBean is read.
 */
public class ActivateBean extends BaseBean implements Serializable {
}
