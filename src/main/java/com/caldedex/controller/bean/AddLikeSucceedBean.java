/*
 * Models the response after liking a post, reusing the like entry type from the class-circle list.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;

public class AddLikeSucceedBean extends BaseBean implements Serializable {

    public ClassCircleMainListBean.LikeBean data;

}
