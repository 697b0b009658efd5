/*
 * Common base for the app's screens: hides the window title bar and returns the activity itself
 * through getActivity for anonymous listeners.
 */
package com.misarix.photo;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before any setContentView, which subclasses call only after super.onCreate
        // returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void trackScreen(String message, String name) {
    }

    public Activity getActivity() {
        return this;
    }
}
