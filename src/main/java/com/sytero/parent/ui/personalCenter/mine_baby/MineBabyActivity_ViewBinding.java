/*
 * Binds the activity's layout views to its fields and sends clicks on three views to its one
 * onViewClicked handler, then undoes all of it in unbind. The constructor looks up each view by id
 * under the source view and stores it in the target. It also keeps the three clickable views here
 * so unbind can detach their listeners. unbind can succeed only once; after it, the target holds
 * none of these views.
 */
package com.sytero.parent.ui.personalCenter.mine_baby;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytero.parent.R;
import com.sytero.parent.ui.common.view.ListHeadView;
import com.sytero.parent.ui.common.view.XSDToolbar;
import com.sytero.parent.ui.common.view.XsdItemView;

public class MineBabyActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    private MineBabyActivity target;

    /**
     * These three hold the clickable views so unbind can clear their listeners; the transfer view
     * has no field on the target, so viewTransfer is its only reference here.
     */
    private View viewBtnAddClass;
    private View viewAddParentView;
    private View viewTransfer;

    @UiThread
    public MineBabyActivity_ViewBinding(MineBabyActivity target) {
        // Uses the window's decor view as the search root, so ids are looked up across the whole
        // activity window; the window must already have its content set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineBabyActivity_ViewBinding(final MineBabyActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent from the source tree, so a layout
        // missing any of these views fails here rather than later through a null field.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", XSDToolbar.class);
        target.rcvBaby = Utils.findRequiredViewAsType(source, R.id.rcv_baby, "field 'rcvBaby'", RecyclerView.class);
        target.rcvParent = Utils.findRequiredViewAsType(source, R.id.rcv_parent, "field 'rcvParent'", RecyclerView.class);
        target.rcvTeacher = Utils.findRequiredViewAsType(source, R.id.rcv_teacher, "field 'rcvTeacher'", RecyclerView.class);
        target.itemBabyName = Utils.findRequiredViewAsType(source, R.id.item_baby_name, "field 'itemBabyName'", XsdItemView.class);
        target.itemBabySex = Utils.findRequiredViewAsType(source, R.id.item_baby_sex, "field 'itemBabySex'", XsdItemView.class);
        target.itemBabyBirthday = Utils.findRequiredViewAsType(source, R.id.item_baby_birthday, "field 'itemBabyBirthday'", XsdItemView.class);
        target.itemBabyHead = Utils.findRequiredViewAsType(source, R.id.item_baby_head, "field 'itemBabyHead'", XsdItemView.class);
        target.itemBabyParent = Utils.findRequiredViewAsType(source, R.id.item_baby_parent, "field 'itemBabyParent'", XsdItemView.class);
        target.itemGardenState = Utils.findRequiredViewAsType(source, R.id.item_garden_state, "field 'itemGardenState'", XsdItemView.class);
        target.itemGardenName = Utils.findRequiredViewAsType(source, R.id.item_garden_name, "field 'itemGardenName'", XsdItemView.class);
        target.itemGardenGrade = Utils.findRequiredViewAsType(source, R.id.item_garden_grade, "field 'itemGardenGrade'", XsdItemView.class);
        target.itemGardenEnterTime = Utils.findRequiredViewAsType(source, R.id.item_garden_enter_time, "field 'itemGardenEnterTime'", XsdItemView.class);
        target.txtTipNoClass = Utils.findRequiredViewAsType(source, R.id.txt_tip_no_class, "field 'txtTipNoClass'", TextView.class);
        View view;
        // The view is looked up once as a plain View, then castView checks its type, so the same
        // instance serves both the field and the click listener.
        view = Utils.findRequiredView(source, R.id.btn_add_class, "field 'btnAddClass' and method 'onViewClicked'");
        target.btnAddClass = Utils.castView(view, R.id.btn_add_class, "field 'btnAddClass'", TextView.class);
        viewBtnAddClass = view;
        // The debouncing listener drops further clicks that arrive before it re-enables, so a
        // quick double tap reaches onViewClicked once; all three clickable views share that
        // handler, which receives the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.noEnterSchoolView = Utils.findRequiredViewAsType(source, R.id.no_enter_school_view, "field 'noEnterSchoolView'", LinearLayout.class);
        target.enterSchoolView = Utils.findRequiredViewAsType(source, R.id.enter_school_view, "field 'enterSchoolView'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.view_add_parent, "field 'viewAddParent' and method 'onViewClicked'");
        target.viewAddParent = Utils.castView(view, R.id.view_add_parent, "field 'viewAddParent'", FrameLayout.class);
        viewAddParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.headTeacherList = Utils.findRequiredViewAsType(source, R.id.head_teacher_list, "field 'headTeacherList'", ListHeadView.class);
                // Only a click listener is bound here; no field on the target receives this view.
                view = Utils.findRequiredView(source, R.id.transfer, "method 'onViewClicked'");
        viewTransfer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MineBabyActivity target = this.target;
        // A second call, or any call after the target was cleared, fails at once instead of
        // repeating the teardown.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this first marks the binding as spent even if a later step throws.
        this.target = null;

        target.toolbar = null;
        target.rcvBaby = null;
        target.rcvParent = null;
        target.rcvTeacher = null;
        target.itemBabyName = null;
        target.itemBabySex = null;
        target.itemBabyBirthday = null;
        target.itemBabyHead = null;
        target.itemBabyParent = null;
        target.itemGardenState = null;
        target.itemGardenName = null;
        target.itemGardenGrade = null;
        target.itemGardenEnterTime = null;
        target.txtTipNoClass = null;
        target.btnAddClass = null;
        target.noEnterSchoolView = null;
        target.enterSchoolView = null;
        target.viewAddParent = null;
        target.headTeacherList = null;

        // Removing the listeners drops the anonymous classes that capture the target, so these
        // views no longer reach the activity through them.
        viewBtnAddClass.setOnClickListener(null);
        viewBtnAddClass = null;
        viewAddParentView.setOnClickListener(null);
        viewAddParentView = null;
        viewTransfer.setOnClickListener(null);
        viewTransfer = null;
    }
}
