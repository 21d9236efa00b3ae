/*
 * A list row that shows text on the left and, on the right, text plus an optional icon and arrow,
 * with an optional divider. Its look comes from XML attributes read once in init. After that the
 * setters and loadImage change the bound child views directly. The child view fields are filled by
 * LeftAndRightView_ViewBinding when ButterKnife.bind runs.
 */
package com.sytero.parent.ui.personalCenter.mine_baby.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sytero.parent.R;
import com.sytero.parent.ui.personalCenter.mine_baby.utils.ImageLoader;

/**
 * Description: 左侧文字、右侧文字/图标/箭头的列表项
 */
public class LeftAndRightView extends FrameLayout {

    /**
     * Filled by ButterKnife.bind in init, so these fields are null until the constructor has
     * finished.
     */
    @BindView(R.id.icon_right)
    ImageView iconRight;
    @BindView(R.id.arrow_right)
    ImageView arrowRight;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.txt_left)
    TextView txtLeft;
    @BindView(R.id.txt_right)
    TextView txtRight;

    private OnClickListener listener;

    public LeftAndRightView(@NonNull Context context) {
        this(context, null);
    }

    public LeftAndRightView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so init runs exactly once whichever constructor is
     * used.
     */
    public LeftAndRightView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Reads every attribute into locals first and recycles the TypedArray, then inflates and binds
     * the layout and applies the values to the child views.
     */
    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LeftAndRightView, defStyleAttr, 0);
        String leftText = typedArray.getString(R.styleable.LeftAndRightView_larLeftText);
        String rightText = typedArray.getString(R.styleable.LeftAndRightView_larRightText);
        // -1 marks that no color was given, which leaves the layout's own text color in place.
        int rightColor = typedArray.getColor(R.styleable.LeftAndRightView_larRightTextColor, -1);
        boolean rightArrow = typedArray.getBoolean(R.styleable.LeftAndRightView_larShowArrow, false);
        // The divider is shown unless turned off, while the arrow is hidden unless turned on.
        boolean hasDivider = typedArray.getBoolean(R.styleable.LeftAndRightView_larShowDivider, true);
        // -1 marks that no icon resource was given, which hides the icon below.
        int iconRight = typedArray.getResourceId(R.styleable.LeftAndRightView_larRightIcon, -1);
        typedArray.recycle();

        // Inflating with this as the root attaches the layout as children of this frame and
        // returns this frame.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_left_and_right, this);
        // Binding must come before any field use below, because the fields are null until it runs.
        ButterKnife.bind(this,inflate);
        txtLeft.setText(leftText);
        txtRight.setText(rightText);
        if (rightColor != -1) {
            txtRight.setTextColor(rightColor);
        }

        if (rightArrow) {
            arrowRight.setVisibility(VISIBLE);
        } else {
            arrowRight.setVisibility(GONE);
        }

        if (hasDivider) {
            divider.setVisibility(VISIBLE);
        } else {
            divider.setVisibility(GONE);
        }

        // A given icon resource shows the icon; with none, the icon is GONE and takes no space.
        if (iconRight != -1) {
            this.iconRight.setVisibility(VISIBLE);
            this.iconRight.setImageResource(iconRight);
        } else {
            this.iconRight.setVisibility(GONE);
        }
    }

    public void setTxtLeft(String left) {
        this.txtLeft.setText(left);
    }

    public void setTxtRight(String right) {
        this.txtRight.setText(right);
    }

    public void setTxtRightColor(int rightColor) {
        this.txtRight.setTextColor(rightColor);
    }

    /**
     * Forces the icon visible even if init hid it because no icon attribute was set.
     */
    public void loadImage(String url, int placeholderRes) {
        this.iconRight.setVisibility(VISIBLE);
        ImageLoader.load(getContext(), iconRight, url, placeholderRes);

    }

    public String getRightText() {
        return txtRight.getText().toString();
    }


}
