package com.misarix.photo;

import android.app.Application;
import android.media.MediaScannerConnection;

import com.misarix.photo.util.AdsInitializer;

import java.io.File;

/**
 * The app's Application: starts the ad SDK and hands saved images to the media scanner.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once per process, before any activity is created.
        AdsInitializer.initialize(this);
    }

    public void scanMediaFile(File file) {
        // With no MIME types and no callback, the scan runs without reporting back.
        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
    }
}
