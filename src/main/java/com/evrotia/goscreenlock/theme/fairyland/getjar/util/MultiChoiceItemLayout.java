/*
 * Builds one horizontal list row with an icon, a label and a checkbox, always added in that order.
 * All three are created once in the constructor, and callers fill them through the three getters.
 * The icon and checkbox are neither clickable nor focusable, so presses reach the row and the
 * list's own item handling instead of being taken by a child. Sizes and padding are fixed pixel
 * values that are not scaled by screen density.
 */
package com.evrotia.goscreenlock.theme.fairyland.getjar.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MultiChoiceItemLayout extends LinearLayout {

    private ImageView mAppIcon = null;

    private TextView mAppLable = null;

    private CheckBox mAppChexkBox = null;

    /**
     * Used for both width and height, so the icon is a 72 by 72 pixel square.
     */
    private int mAppIcon_Width = 72;

    /**
     * Applied to both sides of the label and to the right side of the checkbox.
     */
    private int mAppLabel_Padding = 15;

    public MultiChoiceItemLayout(Context context) {
        super(context);
        // Uses AbsListView.LayoutParams because the row is placed directly in a list view.
        AbsListView.LayoutParams p = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(p);
        init(context);
    }

    private void init(Context context) {
        mAppIcon = new ImageView(context);
        LayoutParams paramaterAppIcon = new LayoutParams(mAppIcon_Width, mAppIcon_Width);
        mAppIcon.setLayoutParams(paramaterAppIcon);
        mAppIcon.setClickable(false);
        mAppIcon.setFocusable(false);
        addView(mAppIcon);

        mAppLable = new TextView(context);
        LayoutParams parameterAppLable = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The label has weight 1 on a FILL_PARENT width and is the only weighted child. It
        // therefore takes the width left after the icon and checkbox, which keeps the checkbox
        // pinned at the right edge.
        parameterAppLable.weight = 1;
        parameterAppLable.gravity = Gravity.CENTER_VERTICAL;
        mAppLable.setLayoutParams(parameterAppLable);
        mAppLable.setGravity(Gravity.CENTER_VERTICAL);
        mAppLable.setSingleLine(true);
        // A long name stays on one line with marquee truncation and a faded edge instead of
        // wrapping and changing the row height.
        mAppLable.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mAppLable.setHorizontalFadingEdgeEnabled(true);
        mAppLable.setPadding(mAppLabel_Padding, 0, mAppLabel_Padding, 0);
        addView(mAppLable);

        mAppChexkBox = new CheckBox(context);
        LayoutParams paramaterCheckbox = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        paramaterCheckbox.gravity = Gravity.CENTER_VERTICAL;
        mAppChexkBox.setLayoutParams(paramaterCheckbox);
        // The checked state is set in code through getAppChexkBox, not by tapping the box itself.
        mAppChexkBox.setClickable(false);
        mAppChexkBox.setGravity(Gravity.CENTER_VERTICAL);
        mAppChexkBox.setFocusable(false);
        mAppChexkBox.setPadding(0, 0, mAppLabel_Padding, 0);
        addView(mAppChexkBox);
    }

    public TextView getAppLable() {
        return mAppLable;
    }

    public CheckBox getAppChexkBox() {
        return mAppChexkBox;
    }

    public ImageView getAppIcon() {
        return mAppIcon;
    }
}
