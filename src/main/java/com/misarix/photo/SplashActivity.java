/*
 * Launch screen that shows the app version, then after three seconds opens the home screen and
 * closes itself. The delayed step runs on a handler owned by the activity, and a missing network
 * only triggers a warning toast; it never blocks the hand-over.
 */
package com.misarix.photo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.misarix.app.kurti.design.free.R;
import com.misarix.photo.util.AppUtils;

public class SplashActivity extends BaseActivity {
    /**
     * Created on the main thread, so the delayed runnable also runs there and may start activities
     * and show toasts.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash2);
        trackScreen(this.getLocalClassName(), null);
        TextView txtVersion = findViewById(R.id.txt_version);
        txtVersion.setText("Version " + AppUtils.getAppVersionName(getActivity()));


        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    AppUtils.showToast(getActivity(), "Internet connection required.");
                }
                Intent intent = new Intent(getActivity(), DashSelection.class);
                startActivity(intent);
                // Finishing removes the splash from the back stack, so Back on the home screen
                // does not return here.
                finish();
            }

        }, 3000);

    }

    // Leaving the splash early cancels the hand-over, so the home screen doesn't open afterwards.
    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
