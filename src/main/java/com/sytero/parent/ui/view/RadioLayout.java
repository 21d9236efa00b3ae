package com.sytero.parent.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

/**
 * LinearLayout that keeps at most one CompoundButton checked among its descendants, including
 * buttons nested in plain ViewGroups.
 */
public class RadioLayout extends LinearLayout {

    public RadioLayout(Context context) {
        this(context, null);
    }

    public RadioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered in the constructor so that initLister already sees children added during
        // inflation.
        setOnHierarchyChangeListener(hierarchyChangeListener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // checks the appropriate radio button as requested in the XML file
        if (mCheckedButton != null) {
            // The guard keeps the tracker from re-entering check while the state is re-applied;
            // setChecked then notifies once.
            mProtectFromCheckedChange = true;
            setCheckedStateForView(mCheckedButton, true);
            mProtectFromCheckedChange = false;
            setChecked(mCheckedButton);
        }
    }

    private CompoundButton mCheckedButton = null;

    // when true, mOnCheckedChangeListener discards events
    private boolean mProtectFromCheckedChange = false;

    private OnCheckedChangeListener mOnCheckedChangeListener;

    private ViewGroup.OnHierarchyChangeListener hierarchyChangeListener = new ViewGroup.OnHierarchyChangeListener() {
        @Override
        public void onChildViewAdded(View parent, View child) {
            initLister(child);
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {

        }
    };

    /**
     * Wires up a newly added child. A button that is already checked takes over the selection, so
     * the last checked one in add order wins.
     */
    private void initLister(View child) {
        if (child instanceof CompoundButton) {
            final CompoundButton ct = (CompoundButton) child;
            if (mCheckedButton != ct && ct.isChecked()) {
                mProtectFromCheckedChange = true;
                if (mCheckedButton != null) {
                    setCheckedStateForView(mCheckedButton, false);
                }
                mProtectFromCheckedChange = false;
                setChecked(ct);
            }
            // This replaces any checked-change listener the button already had.
            ct.setOnCheckedChangeListener(mChildOnCheckedChangeListener);
            return;
        }

        // RadioGroup and nested RadioLayout children are skipped so they keep their own single
        // selection. Other groups are walked and watched for later additions.
        if (child instanceof ViewGroup && !(child instanceof RadioGroup) && !(child instanceof RadioLayout)) {
            ViewGroup group = (ViewGroup) child;
            for (int i = 0; i < group.getChildCount(); i++) {
                initLister(group.getChildAt(i));
            }
            group.setOnHierarchyChangeListener(hierarchyChangeListener);
            return;
        }
    }

    /**
     * 如果手动设置选择应该调这个方法
     *
     * @param ct the button to select in this group, or null to clear the selection
     */
    public void check(CompoundButton ct) {
        // don't even bother
        if (ct == mCheckedButton) {
            // Checking the current button again sends no notification.
            return;
        }

        // Each programmatic change is wrapped in the guard so the tracker ignores it; the listener
        // hears only the final setChecked.
        if (mCheckedButton != null) {
            mProtectFromCheckedChange = true;
            setCheckedStateForView(mCheckedButton, false);
            mProtectFromCheckedChange = false;
        }

        if (ct != null) {
            mProtectFromCheckedChange = true;
            setCheckedStateForView(ct, true);
            mProtectFromCheckedChange = false;
        }

        setChecked(ct);
    }

    private void setChecked(CompoundButton ct) {
        mCheckedButton = ct;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, ct);
        }
    }

    public static final int NoneChecked = -1;

    private void setCheckedStateForView(CompoundButton ct,
                                        boolean checked) {
        if (ct != null) {
            ct.setChecked(checked);
        }
    }

    /**
     * Returns the selected button.
     *
     * @return the button selected in this group, or null
     * @see #check(CompoundButton)
     */
    public CompoundButton getCheckedButton() {
        return mCheckedButton;
    }

    /**
     * <p>Clears the selection. When the selection is cleared, no radio button
     * in this group is selected and {@link #getCheckedButton()} returns
     * null.</p>
     *
     * @see #check(CompoundButton)
     * @see #getCheckedButton()
     */
    public void clearCheck() {
        check(null);
    }

    /**
     * <p>Register a callback to be invoked when the checked radio button
     * changes in this group.</p>
     *
     * @param listener the callback to call on checked state change
     */
    public void setOnCheckedChangeListener(
            OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;

            // A newly set listener is told the current selection immediately.
            if (mCheckedButton != null && mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(this, mCheckedButton);
            }
    }

    /**
     * <p>Interface definition for a callback to be invoked when the checked
     * radio button changed in this group.</p>
     */
    public interface OnCheckedChangeListener {
        public void onCheckedChanged(RadioLayout group, CompoundButton checkedButton);
    }


    private CompoundButton.OnCheckedChangeListener mChildOnCheckedChangeListener =
            new RadioLayout.CheckedStateTracker();

    /**
     * Turns user toggles into group changes: checking a button selects it, and unchecking the
     * selected button clears the selection and reports null.
     */
    private class CheckedStateTracker implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // prevents from infinite recursion
            if (isChecked && !mProtectFromCheckedChange) {
                RadioLayout.this.check(buttonView);
            } else if (mCheckedButton == buttonView && !mProtectFromCheckedChange) {
                mProtectFromCheckedChange = true;
                setCheckedStateForView(mCheckedButton, false);
                mProtectFromCheckedChange = false;
                setChecked(null);
            }
        }
    }
}
