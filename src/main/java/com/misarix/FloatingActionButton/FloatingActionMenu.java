package com.misarix.FloatingActionButton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Holds the buttons of its layout behind a toggle button of its own, added last; it starts closed
 * and a tap on the toggle opens or closes it.
 */
public class FloatingActionMenu extends LinearLayout {
    private Button toggle;
    private boolean opened;

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The toggle is built here, after the XML children exist, so addView puts it last; callers
        // find it as the last child.
        toggle = new Button(getContext());
        toggle.setText("Menu");
        toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (opened) {
                    close(true);
                } else {
                    setButtonsVisible(true);
                }
            }
        });
        addView(toggle);
        // Starts closed: every child but the toggle is GONE.
        setButtonsVisible(false);
    }

    public boolean isOpened() {
        return opened;
    }

    public void close(boolean animate) {
        setButtonsVisible(false);
    }

    private void setButtonsVisible(boolean visible) {
        opened = visible;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The toggle never hides, so a closed menu can always be reopened.
            if (child != toggle) {
                child.setVisibility(visible ? VISIBLE : GONE);
            }
        }
    }
}
