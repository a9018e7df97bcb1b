/*
 * A text view that works as one option in a single-choice group held by a FlowLayout parent. A
 * click on an unchecked box calls setChecked, which unchecks and repaints every child of the
 * parent, then marks this box, repaints it through changeStatus and reports its Integer tag to the
 * parent's listener.
 */
package com.dalnotra.vegetables.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dalnotra.vegetabless.R;

public class MyCheckBox extends TextView implements View.OnClickListener {

    public boolean isChecked = false;

    public MyCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyCheckBox(Context context, int pos) {
        super(context);
        setTag(pos);
        init();
    }

    private void init() {

        changeStatus();
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click on a box that is already checked does nothing, so a tap never clears the choice.
        if (!isChecked) {
            setChecked(!isChecked);
        }
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        setChecked(isChecked, true);
    }

    public void setChecked(boolean isChecked, boolean needCallback) {

        // Each child is cast to MyCheckBox and cleared, this box included, before the new state is
        // set, so at most one box stays checked.
        FlowLayout parent = (FlowLayout) getParent();
        if (parent != null && parent.getChildCount() != 0) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                MyCheckBox myCheckBox = (MyCheckBox) parent.getChildAt(i);
                myCheckBox.isChecked = false;
                myCheckBox.changeStatus();
            }

        }
        
        this.isChecked = isChecked;
        changeStatus();
        // Passing needCallback as false changes the selection without notifying the listener.
        if (parent != null && parent.listener != null && needCallback) {
            parent.listener.onChange((Integer) getTag());
        }
    }

    public void changeStatus() {
        setTextColor(isChecked ? getResources().getColor(R.color.white) : getResources().getColor(R.color.black));
        setBackgroundDrawable(isChecked ? getResources().getDrawable(R.drawable.shape_green_solid2) : getResources()
                .getDrawable(
                R.drawable.shape_white_solid2));
    }

}
