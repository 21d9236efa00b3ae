package com.caldedex.controller.event;

import com.caldedex.controller.bean.ClassCircleMainListBean;

/**
 * Hands the post as the detail screen left it (likes, comments) back to the circle list.
 */
public class ClassCircleDetailEvent {
    public String ClassDynamicId;
    public ClassCircleMainListBean.DataBean data;

    public ClassCircleDetailEvent(String classDynamicId, ClassCircleMainListBean.DataBean data) {
        this.ClassDynamicId = classDynamicId;
        this.data = data;
    }
}
