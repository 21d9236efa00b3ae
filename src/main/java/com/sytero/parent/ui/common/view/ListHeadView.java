/*
 * Subclass of MineBabyListHead that adds only the two standard view constructors, so common
 * layouts can use that list header under this package.
 */
package com.sytero.parent.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sytero.parent.ui.personalCenter.mine_baby.widget.MineBabyListHead;

/**
 * 列表头部提示。Same attribute (title) as MineBabyListHead.
 */
public class ListHeadView extends MineBabyListHead {

    public ListHeadView(Context context) {
        super(context);
    }

    public ListHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
