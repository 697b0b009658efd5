/*
 * Static helpers used by activities and dialogs: store links, sharing and setting an image go out
 * as intents, and bitmaps are written to shared storage or the app cache. Storage and intent code
 * branches on API level. It uses MediaStore on 30 and up, FileProvider content URIs on 24 and up,
 * and raw file URIs below that. Many helpers catch exceptions and print them, returning null,
 * false or an empty list instead of throwing.
 */
package com.misarix.photo.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.misarix.photo.MyApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AppUtils {
    /**
     * Tries the market scheme first, which an installed store app handles; if no activity accepts
     * it, the ActivityNotFoundException switches to the web store URL for the same package.
     */
    public static void openMarketApp(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                    + packageName)));
        }
    }

    /**
     * Pattern IMG_yyyyMMdd_HHmmss.jpg in the device's default locale and local time, so the name
     * has one-second resolution.
     */
    public static String createImageFileName() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        return "IMG_" + timeStamp + ".jpg";

    }

    public static String getAppVersionName(Context context) {
        try {
            // Reads this package's versionName; any failure, such as a missing package, returns
            // "1.0".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "1.0";
        }
    }

    /**
     * True only for a non-null string with at least one character left after trim: null, "" and "
     * " all give false.
     */
    public static boolean isNotEmpty(String value) {
        try {
            if (value != null) {
                if (value.trim().length() > 0) {
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same fallback as openMarketApp, but searches the store by publisher instead of opening one
     * package.
     */
    public static void openPublisherPage(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://search?q=pub:" + "Sample+Studio")));
        } catch (android.content.ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:"
                    + "Sample+Studio")));
        }
    }

    /**
     * Saves a new gallery image and returns a path. On API 30+ the path comes from the MediaStore
     * URI after writing; on API 23-29 a failed write gives null, and below API 23 the path is set
     * before writing, so a non-null result there doesn't prove the file exists.
     */
    public static String saveBitmapToGallery(Activity activity, Bitmap savedImage) {
        String fullPath = null;
        String fileName = createImageFileName();
        // On API 30+ the image is created through MediaStore: DISPLAY_NAME, MIME_TYPE and
        // RELATIVE_PATH describe it, and insert returns the content URI that is then written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            LogUtils.logDetail("SDK", "Target grater than>29");
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // The relative path places the image in a subfolder of the shared Pictures directory.
            String path = Environment.DIRECTORY_PICTURES + "/Kurti Free/";
            File folder = new File(path);
            if (!folder.exists()) {
                boolean isFolderCreated = folder.mkdir();
                LogUtils.logDetail("Is FolderCreated", "" + isFolderCreated);
            }
            values.put(MediaStore.Images.Media.RELATIVE_PATH, path);

            Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // try-with-resources closes the stream; an exception while opening or writing skips
            // the path lookup, so fullPath stays null.
            try (OutputStream fos = activity.getContentResolver().openOutputStream(uri)) {
                savedImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fullPath = UriUtils.getFilePath(activity, uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LogUtils.logDetail("SDK", "Target grater than>22");
            // API 23 to 29 write straight to the file system, and the location depends on whether
            // external storage is mounted.
            boolean mExternalStorageAvailable = isSdCardMounted();
            String sdcardPath;
            // Without mounted external storage the image goes under the data directory; a failed
            // write returns null.
            if (!mExternalStorageAvailable) {
                LogUtils.logDetail("isSDcardMounted", "------No----");
                sdcardPath = new File(Environment.getDataDirectory() + "/Kurti Free") + "/" + fileName;
                try (FileOutputStream out = new FileOutputStream(sdcardPath)) {
                    savedImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (IOException e) {
                    e.printStackTrace();
                    sdcardPath = null;
                }

                LogUtils.logDetail("sdcardPath", sdcardPath);
                // Returns early, so this case never reaches the shared return at the end.
                return sdcardPath;
            }
            LogUtils.logDetail("isSDcardMounted", "------YES----");

            File folder = new File(Environment.getExternalStorageDirectory() + "/Kurti Free");
            sdcardPath = folder + "/" + fileName;
            // fullPath is filled before writing and reset to null below if the folder can't be
            // made or the write throws.
            fullPath = sdcardPath;
            boolean success = true;
            if (!folder.exists()) {

                // mkdir creates only the last directory level, and its result decides whether the
                // write is attempted.
                success = folder.mkdir();
            }
            LogUtils.logDetail("SaveBitmap=" + success, "folder Path=" + folder.getPath());
            // A failed mkdir or write gives null, so the caller shows no saved image.
            if (!success) {
                LogUtils.logDetail("SORRY", "------UNABALE TO CRATE FOLDER----");
                fullPath = null;
            } else {
                try (FileOutputStream out = new FileOutputStream(sdcardPath)) {
                    savedImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    LogUtils.logDetail("sdcardPath", sdcardPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    fullPath = null;
                }
            }
        } else {
            LogUtils.logDetail("SDK", "Target grater than<23");
            File folder = new File(Environment.getExternalStorageDirectory() + "/Kurti Free");
            String sdcardPath = folder + "/" + fileName;
            fullPath = sdcardPath;
            boolean success = true;
            if (!folder.exists()) {
                success = folder.mkdir();
            }
            if (success) {
                try (FileOutputStream out = new FileOutputStream(sdcardPath)) {
                    savedImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    LogUtils.logDetail("sdcardPath", sdcardPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return fullPath;

    }

    /**
     * Opens a "set as" chooser for the file at mPath, for example to use it as a wallpaper or
     * contact photo; a blank path does nothing, and every failure in the block is printed.
     */
    public static void setImageAs(Activity activity, String mPath) {
        LogUtils.logDetail("SetAs", "SetAs=" + mPath);
        try {
            if (isNotEmpty(mPath)) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                // Takes the text after the last dot, e.g. "/a/IMG_1.jpg" gives "jpg"; with no dot,
                // lastIndexOf returns -1 and the whole path is used.
                String ext = mPath.substring(mPath.lastIndexOf('.') + 1);
                // MimeTypeMap maps a known extension to its type, e.g. "jpg" to "image/jpeg", and
                // returns null for an unknown one.
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                LogUtils.logDetail("SetAs", "mimeType is: " + mimeType);
                Intent it;
                // API 24+ must pass a content URI: FileProvider maps the file under the authority
                // packageName + ".provider", which must match a provider declared for this app. A
                // path outside that provider's roots throws IllegalArgumentException, which the
                // catch below prints.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    LogUtils.logDetail("SetAs", "Greater Than 23");
                    Uri photoURI = FileProvider.getUriForFile(activity,
                            activity.getPackageName() + ".provider",
                            new File(mPath));
                    LogUtils.logDetail("SetAs", "uri is: " + photoURI + "\nmimeType is: " + mimeType);
                    intent.setDataAndType(photoURI, mimeType);
                    intent.putExtra("mimeType", mimeType);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    it = Intent.createChooser(intent, "set as");

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    LogUtils.logDetail("SetAs", "Greater Than 22");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // On API 23 the raw path goes out as a file URI, without FileProvider.
                    intent.setDataAndType(Uri.parse("file://" + mPath), mimeType);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.putExtra("mimeType", mimeType);
                    it = Intent.createChooser(intent, "set as");
                } else {
                    LogUtils.logDetail("SetAs", "Less Than 23");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setDataAndType(Uri.parse("file://" + mPath), "image/*");
                    intent.putExtra("mimeType", "image/*");
                    it = Intent.createChooser(intent, "set as:");
                }
                activity.startActivity(it);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null bitmap shows the failure toast; an IOException from setBitmap is only printed, so no
     * toast appears in that case.
     */
    public static void setWallpaper(Activity activity, Bitmap mBitmap) {
        WallpaperManager wm = WallpaperManager.getInstance(activity.getApplicationContext());
        if (mBitmap != null) {
            try {
                wm.setBitmap(mBitmap);
                showToast(activity, "Wallpaper set successfully.");
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            showToast(activity, "Sorry,Failed to set wallpaper. Try Again!");
        }

    }

    public static void shareAppLink(Activity activity, String pkg) {
        try {
            // Shares a plain-text store link for pkg; if no app accepts ACTION_SEND, the exception
            // is dropped without any message.
            String appLink = "https://play.google.com/store/apps/details?id=" + pkg;
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Download App:");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, appLink);
            activity.startActivity(Intent.createChooser(sharingIntent, "Share App link via:"));
        } catch (android.content.ActivityNotFoundException exe) {
        }

    }

    public static void shareImage(Activity activity, String fileName) {
        LogUtils.logDetail("SharImage", "SharImage=" + fileName);
        try {
            if (isNotEmpty(fileName)) {
                Intent i;
                // Each API branch sends this text along with the image, linking to the calling
                // app's own store page.
                String shareMessage = "Download App(Free):  http://play.google.com/store/apps/details?id=" + activity.getPackageName();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    LogUtils.logDetail("ShareImage", "Greater Than 23");
                    Uri photoURI = FileProvider.getUriForFile(activity,
                            activity.getPackageName() + ".provider",
                            new File(fileName));
                    i = new Intent(Intent.ACTION_SEND);
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.setType("image/*");
                    i.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    i.putExtra(Intent.EXTRA_STREAM, photoURI);
                    i = Intent.createChooser(i, "Share");
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    LogUtils.logDetail("ShareImage", "Greater Than 22");
                    i = new Intent(Intent.ACTION_SEND);
                    i.setType("image/*");
                    i.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    i.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + fileName));
                    LogUtils.logDetail("path", "file://" + fileName);
                    i = Intent.createChooser(i, "Share Image");
                } else {
                    LogUtils.logDetail("ShareImage", "LESS Than 23");
                    i = new Intent(Intent.ACTION_SEND);
                    i.setType("image/*");
                    i.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    i.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + fileName));
                    LogUtils.logDetail("", "file://" + fileName);
                    i = Intent.createChooser(i, "Share Support Image");
                }

                activity.startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void showToast(Context context, String msg) {
        try {
            // Short toast; a failure such as calling off a thread without a Looper is printed
            // instead of thrown.
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static ArrayList<String> listWorkingAssets(Context context) {
        ArrayList<String> strings = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        try {
            int i = 0;
            // Lists only the direct entries of the assets folder "working", as bare names without
            // the folder prefix; an IOException leaves the list empty.
            String[] files = assetManager.list("working");
            if (files != null)
                for (String filename : files) {
                    LogUtils.logDetail("i=" + i, "=> " + filename);
                    strings.add(filename);
                    i++;
                }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return strings;
    }

    public static boolean isNetworkAvailable(Context cntx) {
        boolean isConnected = false;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) cntx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                // Only mobile and Wi-Fi are checked, mobile first; any other network type, or a
                // null ConnectivityManager, leaves the result false.
                NetworkInfo info = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                if (info != null && info.isConnected()) {
                    isConnected = true;
                } else if (wifi != null && wifi.isConnected()) {
                    isConnected = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isConnected;
    }

    public static boolean isSdCardMounted() {

        String state = Environment.getExternalStorageState();
        // True only for MEDIA_MOUNTED, so a read-only mount counts as not mounted.
        return Environment.MEDIA_MOUNTED.equals(state);

    }

    public static void scanFile(Context ctx, File file) {
        try {
            // Requires the application object to be MyApplication; a ClassCastException or any
            // failure in scanMediaFile is printed.
            MyApplication application = ((MyApplication) ctx.getApplicationContext());
            application.scanMediaFile(file);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static String saveToCacheImage(Activity activity, Bitmap mBitmap) {
        // Writes to a fixed file in cache/images, so each call replaces the previous image;
        // returns its absolute path, or null on IOException.
        final File imagesFolder = new File(activity.getCacheDir(), "images");
        String imagePath = null;
        try {
            // The mkdirs result is ignored; if the folder can't be made, opening the stream throws
            // FileNotFoundException, and the method returns null.
            imagesFolder.mkdirs();
            final File file = new File(imagesFolder, "shared_image.png");

            FileOutputStream fos = new FileOutputStream(file);
            // Compressed as JPEG at quality 90; the path is set only after the stream is flushed
            // and closed.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();

            imagePath = file.getAbsolutePath();
        } catch (IOException e) {
            Log.d("saveToCacheImage", "IOException while trying to write file for sharing: " + e.getMessage());
        }

        return imagePath;
    }
}
