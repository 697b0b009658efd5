package com.misarix.FloatingActionButton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A menu action of FloatingActionMenu: a button that shows its word.
 */
public class FloatingActionButton extends Button {

    /**
     * LayoutInflater uses this constructor for the action buttons declared in layout XML.
     */
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
